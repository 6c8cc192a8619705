/*
 * Forwards to RouteNavigator.navigate and uses the application from AppUtils2 when context is
 * null.
 */
package unnamed;

import android.content.Context;

/**
 * 打开网页地址 (经 {@link RouteNavigator} 的路由); 未给上下文时用应用上下文.
 */
public final class WebPageOpener {

    private WebPageOpener() {
    }

    public static void open(String url, Context context) {
        RouteNavigator.navigate(url, context != null ? context : AppUtils2.getApplication());
    }
}
