// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), not served here: only the members this app calls.
package ren.yale.android.cachewebviewlib;

/** NORMAL: resources are loaded as the WebView would; FORCE: cacheable resources are served from the cache. */
public enum CacheType {
    NORMAL,
    FORCE
}
