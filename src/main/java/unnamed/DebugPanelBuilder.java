/*
 * Both methods create a new, independent DebugPanel on every call.
 */
package unnamed;

import android.content.Context;

/**
 * 创建调试面板
 */
public class DebugPanelBuilder {
    public static DebugPanel create(Context context) {
        return new DebugPanel(context);
    }

    public static DebugPanel with(Context context) {
        return new DebugPanel(context);
    }
}
