/*
 * Static helpers: the network check defers to NetworkChecker, getCookie reads WebView cookies
 * through CookieManager, and toHeaderMap flattens multi-valued headers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页缓存用到的系统工具: 网络状态, WebView Cookie, 响应头转换.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isNetworkAvailable(context);
    }

    /** WebView 中该地址的 Cookie, 没有时为空串. */
    public static String getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // An exception from CookieManager and a null cookie both become an empty string, so
        // callers never receive null.
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            return cookie == null ? "" : cookie;
        } catch (Exception e) {
            return "";
        }
    }

    /** 多值响应头合并为单值 (以逗号连接). */
    public static Map<String, String> toHeaderMap(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers == null) {
            return result;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> values = entry.getValue();
            // Example: a header with values a and b becomes a,b; a null list and an empty list
            // both become an empty string.
            result.put(entry.getKey(), values == null ? "" : TextUtils.join(",", values));
        }
        return result;
    }
}
