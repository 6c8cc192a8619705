/*
 * One shared instance whose getResourceValue returns densityDpi from the display metrics of the
 * Resources passed in, not from any stored context.
 */
package unnamed;

import android.content.res.Resources;

/**
 * 从资源中读取设备信息: 屏幕密度 (dpi).
 */
public final class ResourceHelper {

    private static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    public int getResourceValue(Resources resources) {
        return resources.getDisplayMetrics().densityDpi;
    }
}
