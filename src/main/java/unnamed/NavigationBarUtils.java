/*
 * Reads the system navigation bar dimensions by looking up the platform's dimen resources by name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 导航栏尺寸.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** 横屏时导航栏的宽度 (系统尺寸资源), 没有时为 0. */
    public static int getNavigationBarWidth(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name, which gives 0 here. The value is the
        // resource size, not proof that a bar is currently shown.
        int id = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 导航栏的高度 (系统尺寸资源), 没有时为 0. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
