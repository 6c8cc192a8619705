package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers for changing the status bar color on different Android OS versions.
 */
public class StatusBarUtils {
    private static Method colorMethod = null;
    private static Method darkModeMethod = null;
    private static int lightStatusFlag = 0;
    private static Field windowFlagsField = null;

    static {
        try {
            colorMethod = Activity.class.getMethod(StringDecoder.decodeString(new byte[]{}, new byte[]{}), int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            darkModeMethod = Activity.class.getMethod(StringDecoder.decodeString(new byte[]{}, new byte[]{}), boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            windowFlagsField = WindowManager.LayoutParams.class.getField(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            lightStatusFlag = View.class.getField(StringDecoder.decodeString(new byte[]{}, new byte[]{})).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status bar icons of the activity to dark or light mode.
     *
     * @param activity calling activity
     * @param enable   whether the dark mode should be set
     */
    public static void setDarkStatusBar(Activity activity, boolean enable) {
        setDarkModeInternal(activity, enable, true);
    }

    /**
     * Check whether the input color has the perceived brightness below the given value.
     *
     * @param color The color to be checked.
     * @param limit The brightness limit for the {@code lightness}.
     * @return true/false if it has brightness below/above the {@code limit}.
     */
    public static boolean isLuminanceBelow(int color, int limit) {
        return getLuminance(color) < limit;
    }

    private static void setDarkModeInternal(Activity activity, boolean enable, boolean applyLightStatusFlag) {
        if (darkModeMethod != null) {
            try {
                darkModeMethod.invoke(activity, enable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            if (applyLightStatusFlag) {
                setDarkStatusBarForWindow(activity.getWindow(), enable);
            }
        }
    }

    /**
     * Applies the status bar color, choosing the icon mode from its brightness.
     *
     * @param activity The calling activity.
     * @param color    The status bar color.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (colorMethod != null) {
            try {
                colorMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            boolean isDarkTheme = isLuminanceBelow(color, 50);
            if (windowFlagsField != null) {
                setDarkModeInternal(activity, isDarkTheme, isDarkTheme);
                setWindowStatusBarColor(activity.getWindow(), color);
            } else {
                setDarkStatusBar(activity, isDarkTheme);
            }
        }
    }

    /**
     * Sets the status bar in a dark or light color mode. If set to dark, the icons are drawn
     * in a dark color.
     *
     * @param window        The window to be modified.
     * @param darkStatusBar Should the window decorations be dark.
     */
    public static void setDarkStatusBarForWindow(Window window, boolean darkStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setReflectiveFlag(window.getAttributes(), StringDecoder.decodeString(new byte[]{}, new byte[]{}), darkStatusBar);
        } else {
            final View wView = window.getDecorView();
            if (wView != null) {
                setLightStatusBarView(wView, darkStatusBar);
                // Reset the reflected window field
                setWindowFlagsInternal(window, 0);
            }
        }
    }

    private static void setWindowFlagsInternal(Window window, int flags) {
        final WindowManager.LayoutParams wp = window.getAttributes();
        if (windowFlagsField != null) {
            try {
                if (windowFlagsField.getInt(wp) != flags) {
                    windowFlagsField.set(wp, flags);
                    window.setAttributes(wp);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the color into the reflected window field and, from Android M on,
     * sets the status bar view flag.
     *
     * @param window The window of your activity.
     * @param color  The status bar color.
     */
    public static void setWindowStatusBarColor(Window window, int color) {
        try {
            setWindowFlagsInternal(window, color);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setLightStatusBarView(window.getDecorView(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets or clears the flag named by flagName in a reflected flags field of the layout params.
    private static boolean setReflectiveFlag(final WindowManager.LayoutParams wp, final String flagName, boolean enable) {
        try {
            final Field flagField = wp.getClass().getDeclaredField(flagName);
            flagField.setAccessible(true);
            final int darkModeFlags = flagField.getInt(wp);
            final Field param = wp.getClass().getDeclaredField(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            param.setAccessible(true);
            final int flags = param.getInt(wp);
            final int updatedFlags = enable ? flags | darkModeFlags : flags & ~darkModeFlags;
            if (flags != updatedFlags) {
                param.setInt(wp, updatedFlags);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Sets or clears the reflected system UI visibility flag on the view.
     *
     * @param view The view of your window.
     */
    private static void setLightStatusBarView(final View view, boolean darkStatusBar) {
        int vis = view.getSystemUiVisibility();
        final int updatedVis = darkStatusBar ? vis | lightStatusFlag : vis & ~lightStatusFlag;
        if (updatedVis != vis) {
            view.setSystemUiVisibility(updatedVis);
        }
    }

    /**
     * Calculates the perceived brightness of an RGB color.
     *
     * @param color The color.
     * @return The brightness, from 0 to 255.
     */
    public static int getLuminance(int color) {
        // Rec. 601 luma weights scaled by 128
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = color & 0x000000FF;
        int luminance = (r * 38 + g * 75 + b * 15) >> 7;
        return luminance;
    }

    /**
     * 状态栏高度 (见 {@link WindowFlagUtils#getStatusBarHeight})
     */
    public static int getStatusBarHeight(Activity activity) {
        return WindowFlagUtils.getStatusBarHeight(activity);
    }
}
