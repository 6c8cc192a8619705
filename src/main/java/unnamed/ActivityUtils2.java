/*
 * Static window helpers covering navigation bar size, whether navigation is hidden, display
 * cutouts and status bar height. getNavigationBarSize delegates to NavigationBarUtils. The other
 * helpers read the activity's window, its root insets or the system dimension resources directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 窗口相关: 导航栏, 沉浸模式, 刘海屏, 状态栏高度.
 */
public final class ActivityUtils2 {

    private ActivityUtils2() {
    }

    /** 导航栏尺寸 {宽, 高}. */
    public static int[] getNavigationBarSize(Context context) {
        // Index 0 holds the width and index 1 the height.
        return new int[]{NavigationBarUtils.getNavigationBarWidth(context), NavigationBarUtils.getNavigationBarHeight(context)};
    }

    /** View 所在界面是否隐藏了导航栏 (沉浸模式). */
    @SuppressWarnings("deprecation")
    public static boolean isImmersiveView(View view) {
        if (view == null) {
            return false;
        }
        View root = view.getRootView();
        // Reads the flags from the root view, or from the view itself when there is no root. For
        // example, flags 0x2 (SYSTEM_UI_FLAG_HIDE_NAVIGATION) give true.
        int flags = (root != null ? root : view).getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    public static boolean isImmersiveMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return isImmersiveView(activity.getWindow().getDecorView());
    }

    /** 屏幕是否有刘海/挖孔 (Android 9 起由系统给出). */
    public static boolean hasNotchCutout(Activity activity) {
        // Below API 28 the platform offers no cutout information, so the answer is false.
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null until the decor view is attached, which also gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** 状态栏高度 (系统尺寸资源). */
    public static int readStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimension by name; an id of 0 means it was not found, and the
        // method then returns 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
