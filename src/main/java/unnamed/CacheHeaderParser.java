/*
 * Static wrapper that delegates to Volley's HttpHeaderParser to turn response headers into a
 * Cache.Entry.
 */
package unnamed;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 从响应头解析缓存信息.
 */
public final class CacheHeaderParser {

    private CacheHeaderParser() {
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
