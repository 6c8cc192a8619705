/*
 * On API level 26 (Build.VERSION_CODES.O) only, clears an Activity's fixed screen orientation when
 * a reflective check calls for it. needsOrientationReset loads a class and a static int[] field
 * whose names come from StringDecoder, and obtains styled attributes from the activity with that
 * field. It then passes the TypedArray to a static ActivityInfo method to get a boolean.
 * forceUnspecifiedOrientation reads the activity's ActivityInfo from a declared field and sets its
 * screenOrientation to -1. Both steps catch any exception and print its stack trace.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityOrientationFixer {

    /**
     * 在 Android 8.0 上，满足反射检查时清除 Activity 固定的屏幕方向
     */
    public static void fixOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && needsOrientationReset(activity)) {
            forceUnspecifiedOrientation(activity);
        }
    }

    /**
     * Any failure during reflection leaves the result false, so no reset takes place.
     */
    private static boolean needsOrientationReset(Activity activity) {
        boolean result = false;
        try {
            Class<?> attrsHolder = Class.forName(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            String fieldName = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            Field field = attrsHolder.getField(fieldName);
            int[] attrs = (int[]) field.get(null);
            TypedArray a = activity.obtainStyledAttributes(attrs);
            Class<?> activityInfoClass = ActivityInfo.class;
            Method method = activityInfoClass.getMethod(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                            TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, a);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true once the field has been written and false on any failure; fixOrientation
     * ignores this value.
     */
    private static boolean forceUnspecifiedOrientation(Activity activity) {
        try {
            Field declaredField = Activity.class.getDeclaredField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredField.setAccessible(true);
            ActivityInfo field = (ActivityInfo) declaredField.get(activity);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED. The change is made on the object
            // the activity itself holds.
            field.screenOrientation = -1;
            declaredField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
