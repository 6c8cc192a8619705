// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), not served here: only the members this app calls.
package ren.yale.android.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Which file extensions of web resources may be cached, and which are pages. */
public class CacheExtensionConfig {

    private static final Set<String> PAGES = new HashSet<>(Arrays.asList("html", "htm"));

    private static final Set<String> STATIC = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "json", "xml", "txt",
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "ttf", "otf", "woff", "woff2", "eot"));

    /** Whether a resource with this extension may be cached (static files; not audio/video or unknown types). */
    public boolean canCache(String extension) {
        return extension != null && STATIC.contains(extension.toLowerCase(Locale.ROOT));
    }

    /** Whether this extension is a page (html), whose caching follows the cache type. */
    public boolean isHtml(String extension) {
        return extension != null && PAGES.contains(extension.toLowerCase(Locale.ROOT));
    }
}
