// Stand-in for the private com.android.encode library (GZEncodeUtils), not served here: only the members this app calls.
package com.android.encode.encode24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Request/response body coding: text, gzip-compressed, as Base64. */
public final class GZEncodeUtils {

    private GZEncodeUtils() {
    }

    /** Gzips the UTF-8 bytes of {@code text} and returns them as Base64. */
    public static String aEn3(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverses {@link #aEn3}: Base64-decodes {@code encoded}, gunzips it and returns the UTF-8 text. */
    public static String aDe3(String encoded) throws IOException {
        byte[] zipped = Base64.getMimeDecoder().decode(encoded.trim());
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
