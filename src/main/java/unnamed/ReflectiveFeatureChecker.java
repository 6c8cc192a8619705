/*
 * Reports a runtime feature flag by reflection: it loads a class by decoded name, gets an instance
 * from one of its no-argument methods, and calls a second no-argument method on that instance.
 * Only a Boolean result is returned as is. Any other result, an API level below 21, or any
 * Throwable during the calls gives false, and the Throwable is printed only in debug builds.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public class ReflectiveFeatureChecker {

    public static boolean isFeatureAvailable() {
        try {

            // < android 5.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }

            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // static accessor returning the instance to query
            Method instanceMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (instanceMethod == null) {
                return false;
            }
            // Invoking with a null receiver only works if the method is static; otherwise it
            // throws, and the catch turns that into false.
            Object instance = instanceMethod.invoke(null);
            if (instance == null) {
                return false;
            }

            Method checkMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (checkMethod == null) {
                return false;
            }
            Object result = checkMethod.invoke(instance);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }

        } catch (Throwable e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
