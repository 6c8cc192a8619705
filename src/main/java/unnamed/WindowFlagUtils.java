/*
 * Window helpers for full-screen layouts. They let content extend into display cutouts from API
 * 28, cache the status bar height, and on API 26–27 devices of one decoded brand set layout flags
 * through a reflected Window method when a system property holds a decoded value.
 * setTranslucentStatusBar applies the cutout mode first and then the brand flags.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WindowFlagUtils {

    //全面屏安全区域，支持全屏状态下硬件刘海屏或者打孔屏幕适配
    public static void setWindowCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 1 is the platform's LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; the attributes must
            // be set back on the window for it to take effect.
            lp.layoutInDisplayCutoutMode = 1;
            window.setAttributes(lp);
        }
    }

    public static boolean hasNotch(Activity activity) {
        return ActivityUtils2.hasNotchCutout(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // -1 marks a height not yet read; after the first read, that activity's value is returned
        // on every later call. A null activity returns 0 and caches nothing.
        if (statusBarHeight == -1) {
            statusBarHeight = ActivityUtils2.readStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    private static int statusBarHeight = -1;// 状态栏高度

    public static void setBrandWindowFlags(Window window) {
        applyBrandWindowFlags(window);
    }

    public static final int FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; //隐藏导航栏

    public static final int FLAG_LAYOUT_STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE; //稳定的布局

    public static final int FLAG_FULLSCREEN_LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//全面屏全面布局

    /**
     * Loads a class by a decoded name and invokes a static two-String method on it with key and
     * default; any reflection failure is logged and the default is returned.
     */
    private static String readProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            String value = (String) method.invoke(clazz, key, defaultValue);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void setActivityBrandWindowFlags(Activity activity) {
        applyBrandWindowFlags(activity.getWindow());
    }


    public static void setTranslucentStatusBar(Activity activity) {
        setActivityCutoutMode(activity);
        setActivityBrandWindowFlags(activity);
    }

    public static void setActivityCutoutMode(Activity activity) {
        setWindowCutoutMode(activity.getWindow());
    }

    /**
     * 仅在 Android 8.0、8.1 上对指定品牌通过反射调用窗口方法
     */

    public static void applyBrandWindowFlags(Window window) {
        final int sdkInt = Build.VERSION.SDK_INT;
        // Both the brand and the property value must match, so other devices and versions leave
        // the window untouched.
        if ((sdkInt == 26 || sdkInt == 27) && Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (readProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    Method windowMethod = Window.class
                            .getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                    // Passes LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE, that is 0x200 | 0x100 =
                    // 0x300; if the method is missing, the failure is logged and ignored.
                    windowMethod.invoke(window, FLAG_HIDE_NAVIGATION | FLAG_LAYOUT_STABLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
