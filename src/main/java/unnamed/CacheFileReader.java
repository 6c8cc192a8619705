/*
 * Opens the response body that OkHttp's disk cache stored for a URL. It returns null for a null
 * argument, an unparsable URL or a missing cache entry.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.HttpUrl;

/**
 * 读取 OkHttp 磁盘缓存中某地址的响应体.
 */
public final class CacheFileReader {

    private CacheFileReader() {
    }

    public static InputStream openStream(File cacheDir, String url) {
        if (cacheDir == null || url == null) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // OkHttp 缓存条目: <key>.1 为响应体
        File body = new File(cacheDir, Cache.key(httpUrl) + ".1");
        // The body file is looked up under Cache.key, which is OkHttp's entry name for this exact
        // URL; the caller owns the returned stream and must close it.
        if (!body.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(body);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
