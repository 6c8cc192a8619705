/*
 * Static helpers for screen metrics, pixel/dp/sp conversion, window full-screen flags, system
 * settings and a few device queries. Conversions use either the density captured once at class
 * load from system resources or the DisplayMetrics of the given context. The height helpers start
 * from the raw display size, which comes from display metrics refined by reflective Display calls.
 * They then subtract navigation-bar sizes when DeviceEnvironmentChecker device checks and the
 * Settings readers at the bottom of the class allow it. The system-feature result behind
 * hasNavigationBar is cached in a static field after its first call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceScreenUtils {
    private static final String unusedSettingKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secureFlagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secureZeroKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String globalFlagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String globalEnabledKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Set once in the static block from Resources.getSystem(), so it reflects the system display
     * metrics at class load and does not follow a context's own resources or later configuration
     * changes.
     */
    public static final float density;
    /**
     * Null means not computed yet; hasNavigationBar fills it on first use and returns it from then
     * on.
     */
    private static Boolean cachedHasSystemFeature;

    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity(final Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int pxToDp(final float n) {
        // Adds 0.5 before the int cast to round. For example, 151 px at density 2.0 gives 75.5 +
        // 0.5 = 76.0, so 76. Negative values truncate toward zero: -3 px gives -1.5 + 0.5 = -1.0,
        // so -1.
        return (int)(n / DeviceScreenUtils.density + 0.5f);
    }
    
    public static int pxToDpWithContext(final Context context, final int n) {
        return (int)(n / getDensity(context) + 0.5);
    }
    
    public static int dpToPx(final int n) {
        return (int)(n * DeviceScreenUtils.density + 0.5f);
    }
    
    /**
     * Same rounding as dpToPx, but it uses the context's current density instead of the cached
     * system one.
     */
    public static int dpToPxWithContext(final Context context, final int n) {
        return (int)(getDensity(context) * n + 0.5);
    }

    public static int pxToSp(final Context context, final int n) {
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        return (int)(n / getScaledDensity(context) + 0.5);
    }
    
    public static int spToPx(final Context context, final int n) {
        return (int)(getScaledDensity(context) * n + 0.5);
    }

    public static String getLocaleTag(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        // On API 24 and above, the first entry of the locale list is used; older releases expose a
        // single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        // The country part may be empty when the locale has no region, leaving only the language
        // and separator.
        return locale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
    }

    public static DisplayMetrics getDisplayMetrics2(final Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isLocaleCountry(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale.getCountry().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getScreenHeight(final Context context) {
        int n = getDisplayMetrics2(context).heightPixels;
        // The navigation bar dimension is added only for a manufacturer match with the global
        // setting on. That dimension is -1 when its resource is absent.
        if (DeviceEnvironmentChecker.hasManufacturerMatch() && isGlobalSettingOn(context)) {
            n += getNavigationBarHeightDimen(context);
        }
        return n;
    }

    public static int getScreenWidth(final Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    public static int getUsableScreenHeight(final Context context, final boolean b) {
        // Index 0 of getScreenSize is the raw width, not the height.
        final int n = getScreenSize(context)[0];
        int n2;
        if (context.getResources().getConfiguration().orientation == 2) {
            n2 = 1;
        } else {
            n2 = 0;
        }
        // When b is false, landscape devices with the brand substring below API 26 lose twice the
        // navigation bar width. When b is true, the other brand check applies, and one navigation
        // bar size is removed unless the secure setting reads 0.
        if (!b) {
            if (n2 != 0 && DeviceEnvironmentChecker.hasBrandSubstring() && Build.VERSION.SDK_INT < 26) {
                return n - NavigationBarUtils.getNavigationBarWidth(context) * 2;
            }
        }
        else if (n2 != 0 && DeviceEnvironmentChecker.hasSuspiciousBrandAlt() && !isSecureSettingOff(context)) {
            return n - ActivityUtils2.getNavigationBarSize(context)[1];
        }
        return n;
    }

    private static int getContentHeight(final Context context, final boolean b) {
        // Index 1 of getScreenSize is the raw height. Only portrait with b false, a brand match
        // and an API level below 26 subtracts twice the navigation bar width.
        final int n = getScreenSize(context)[1];
        final int orientation = context.getResources().getConfiguration().orientation;
        boolean b2;
        if (orientation == 1) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        if (!b && b2 && DeviceEnvironmentChecker.hasBrandSubstring() && Build.VERSION.SDK_INT < 26) {
            return n - NavigationBarUtils.getNavigationBarWidth(context) * 2;
        }
        return n;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static int getViewScreenHeight(final View view) {
        // The immersive state of the view decides which adjustment branch getUsableScreenHeight
        // takes.
        return getUsableScreenHeight(view.getContext(), ActivityUtils2.isImmersiveView(view));
    }

    public static int getViewContentHeight(final View view) {
        return getContentHeight(view.getContext(), ActivityUtils2.isImmersiveView(view));
    }

    public static int getActivityContentHeight(final Activity activity) {
        return getContentHeight(activity, ActivityUtils2.isImmersiveMode(activity));
    }

    public static int getActivityScreenHeight(final Activity activity) {
        return getUsableScreenHeight(activity, ActivityUtils2.isImmersiveMode(activity));
    }

    private static int[] getRawScreenSize(final Context context) {
        final int[] array = new int[2];
        final Display defaultDisplay = ((WindowManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics values are the fallback; each later step overwrites them only if it completes
        // without throwing.
        defaultDisplay.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        try {
            // The reflective results are unboxed to int. A missing method or a non-Integer result
            // throws, and the exception is swallowed, keeping the metrics values.
            widthPixels = (int)Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), (Class[])new Class[0]).invoke(defaultDisplay, new Object[0]);
            heightPixels = (int)Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), (Class[])new Class[0]).invoke(defaultDisplay, new Object[0]);
        }
        catch (Exception ex) {}
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                final Point point = new Point();
                // The point is filled here, but width and height are copied from it only after the
                // reflective call below succeeds. A failure there keeps the earlier values.
                defaultDisplay.getRealSize(point);
                Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class).invoke(defaultDisplay, point);
                widthPixels = point.x;
                heightPixels = point.y;
            }
            catch (Exception ex2) {}
        }
        array[0] = widthPixels;
        array[1] = heightPixels;
        return array;
    }

    public static int[] getScreenSize(final Context context) {
        return getRawScreenSize(context);
    }

    public static boolean isExternalStorageMounted() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState());
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(final Context context) {
        // Any non-null active network info counts as connected; its state is not inspected
        // further.
        return ((ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo() != null;
    }

    public static int getStatusBarHeight(final Context context) {
        if (DeviceEnvironmentChecker.hasManufacturerMatch()) {
            // Uses a resource identifier looked up by name. An identifier of 0 means not found,
            // and the method then returns 0.
            final int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (identifier > 0) {
                return context.getResources().getDimensionPixelSize(identifier);
            }
            return 0;
        }
        else {
            try {
                // Reflectively instantiates a class, reads one of its fields and parses the
                // field's string form as a resource id. Any failure is printed and yields 0.
                final Class<?> forName = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final Object instance = forName.newInstance();
                final int int1 = Integer.parseInt(forName.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(instance).toString());
                if (int1 > 0) {
                    return context.getResources().getDimensionPixelSize(int1);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        }
    }

    public static int getActionBarHeight(final Context context) {
        final TypedValue typedValue = new TypedValue();
        // The resolved value is a complex dimension, converted to pixels with the context's
        // display metrics. 0 is returned when the theme lacks the attribute.
        if (context.getTheme().resolveAttribute(16843499, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getNavigationBarHeightDimen(final Context context) {
        final int identifier = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        // -1 signals that the dimension resource was not found, and callers test for a negative
        // value.
        return -1;
    }

    public static int getNavigationBarHeight(final Context context) {
        // Devices with a permanent menu key or the checked hardware key are treated as having no
        // navigation bar.
        if (!hasNoPermanentKeys(context)) {
            return 0;
        }
        final int navigationBarHeightDimen = getNavigationBarHeightDimen(context);
        if (navigationBarHeightDimen >= 0) {
            return navigationBarHeightDimen;
        }
        // Fallback: raw display height minus the metrics height. Here getScreenHeight cannot add
        // the missing dimension.
        return getScreenSize(context)[1] - getScreenHeight(context);
    }

    public static boolean hasNoPermanentKeys(final Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(4);
    }

    public static boolean hasPermanentMenuKey2(final Context context) {
        // Below API 11 this always returns true, from 11 to 13 it always returns false, and from
        // 14 on it follows ViewConfiguration.
        if (Build.VERSION.SDK_INT < 11) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 14 && ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    // Obtains an instance through a static reflective getter and reads a boolean from it.
    private static boolean isReflectionFlagTrue() {
        // Stays false if any reflective step fails, including a null getter result or a null flag,
        // since unboxing null throws inside the try.
        boolean booleanValue = false;
        try {
            final Method getterMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            getterMethod.setAccessible(true);
            final Object instance = getterMethod.invoke(null);
            final Method flagMethod = instance.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            flagMethod.setAccessible(true);
            booleanValue = (Boolean) flagMethod.invoke(instance);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return booleanValue;
    }

    public static boolean isNavBarSettingOn(final Context context) {
        // The reflective flag must be true. For devices matching the brand check, the secure
        // setting must also be non-zero.
        return isReflectionFlagTrue() && (!DeviceEnvironmentChecker.hasSuspiciousBrand() || isSecureSettingOn(context));
    }

    public static boolean isFullScreen(final Activity activity) {
        return (activity.getWindow().getAttributes().flags & 0x400) == 0x400;
    }

    public static void enableFullScreen(final Activity activity) {
        final Window window = activity.getWindow();
        // Both flags are added; disableFullScreen clears the same two flags in reverse order.
        window.addFlags(512);
        window.addFlags(1024);
    }

    public static void disableFullScreen(final Activity activity) {
        final Window window = activity.getWindow();
        window.clearFlags(1024);
        window.clearFlags(512);
    }

    public static boolean isNotFullScreen(final Context context) {
        // Any context that is not an Activity counts as not full screen, because it has no window
        // to inspect.
        return !(context instanceof Activity) || (((Activity)context).getWindow().getAttributes().flags & 0x400) != 0x400;
    }

    public static boolean isPackageInstalled(final Context context, final String s) {
        try {
            // A missing package raises NameNotFoundException, which maps to false.
            return context.getPackageManager().getPackageInfo(s, 0) != null;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static boolean isSecureSettingOn(final Context context) {
        // Settings.Secure.getInt returns the default 0 when the key is absent, so an absent key
        // reads as off.
        return Settings.Secure.getInt(context.getContentResolver(), DeviceScreenUtils.secureFlagKey, 0) != 0;
    }

    public static boolean isSecureSettingOff(final Context context) {
        // An absent key also yields 0, so this returns true when the setting has never been
        // written.
        return Settings.Secure.getInt(context.getContentResolver(), DeviceScreenUtils.secureZeroKey, 0) == 0;
    }

    @TargetApi(17)
    public static boolean isGlobalSettingOff(final Context context) {
        // Settings.Global exists only from API 17, so callers must guard older releases.
        return Settings.Global.getInt(context.getContentResolver(), DeviceScreenUtils.globalFlagKey, 0) == 0;
    }

    public static boolean isGlobalSettingOn(final Context context) {
        // Uses Settings.Global like the method above, so the same API 17 requirement applies.
        return Settings.Global.getInt(context.getContentResolver(), globalEnabledKey, 0) != 0;
    }

    static {
        density = Resources.getSystem().getDisplayMetrics().density;
        DeviceScreenUtils.cachedHasSystemFeature = null;
    }

    public static final boolean hasNavigationBar(final Context context) {
        if (DeviceScreenUtils.cachedHasSystemFeature == null) {
            final PackageManager packageManager = context.getPackageManager();
            // True if either system feature is present. The context from the first call alone
            // decides the cached value.
            DeviceScreenUtils.cachedHasSystemFeature = (packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{})) || packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        return DeviceScreenUtils.cachedHasSystemFeature;
    }
}
