/*
 * interceptRequest and interceptWebRequest return a WebResourceResponse for a url or a WebView
 * request. The load methods drive a given WebView, and the other methods set request state, switch
 * forced cache mode, expose the cached stream and directory, and clear the memory cache or the
 * whole cache.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * 网页资源缓存: 拦截 WebView 的资源请求, 从磁盘缓存, 内置资源或网络 (带缓存) 返回.
 */
public interface WebCacheApi {

    WebResourceResponse interceptRequest(String url);

    WebResourceResponse interceptWebRequest(WebResourceRequest request);

    void loadUrlWithCache(WebView webView, String url);

    void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers);

    void updateRequestState(String url, Map<String, String> headers, String userAgent);

    void updateRefererAndAgent(String url, String userAgent);

    void setForceCacheMode(boolean isForce);

    InputStream openCachedStream(String url);

    File getCacheDirectory();

    void clearMemoryCache();

    void clearCache();
}
