/*
 * Finds a URL's lowercase file extension and the MIME type for it. Both return "" instead of null
 * when nothing is found.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 由地址得到文件扩展名与 MIME 类型.
 */
public final class MimeUtils {

    private MimeUtils() {
    }

    public static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // For example, "a/clip.MP4" gives "mp4", which the MIME lookup below maps to "video/mp4".
        return extension == null ? "" : extension.toLowerCase();
    }

    public static String getMimeType(String url) {
        String extension = getExtension(url);
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime == null ? "" : mime;
    }
}
