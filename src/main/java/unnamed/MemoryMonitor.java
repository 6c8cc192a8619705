/*
 * Builds a text report of this process's memory use, and separately clears an InputMethodManager
 * field through reflection. The constructor looks up the ActivityManager, records the current pid,
 * and resolves a reflected method that takes an int array. readMemoryInfo calls that method for
 * the pid, and describeMemory combines the result with Java heap and native heap figures. If setup
 * fails, the affected fields stay null and describeMemory returns null. hideKeyboard is static and
 * does not use this state.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 监控内存使用
 */
public class MemoryMonitor {

    private ActivityManager activityManager = null;
    private Method memoryInfoMethod = null;
    /**
     * A one-element array holding this process's id, passed as the int[] argument of the reflected
     * method.
     */
    private int[] pids = null;

    public MemoryMonitor(Context mContext) {
        try {
            activityManager = (ActivityManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            pids = new int[]{android.os.Process.myPid()};
            // If this lookup fails, the exception is swallowed and memoryInfoMethod stays null, so
            // later reports come back null.
            memoryInfoMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{(new int[0]).getClass()});
        } catch (Exception e) {

        }
    }

    // 通过反射处理 InputMethodManager，最多尝试 4 次
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        int i = 0;
        // Because i is incremented before the comparison, it takes the values 1 through 4, so the
        // body runs at most four times.
        while(++i != 5) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (imm != null) {
                    Method method = InputMethodManager.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), IBinder.class);
                    if (method != null) {
                        // Calls the reflected method with the window token of the activity's decor
                        // view.
                        method.invoke(imm, activity.getWindow().getDecorView().getWindowToken());
                    }
                    Field field = InputMethodManager.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (field != null) {
                        field.setAccessible(true);
                        // Sets the field to null on this manager instance. The break comes only
                        // after this succeeds, so any exception starts the whole sequence again on
                        // the next pass.
                        field.set(imm, null);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private Debug.MemoryInfo readMemoryInfo() {
        if (memoryInfoMethod != null) {
            try {
                // Takes the element for pids[0]. A null receiver, a null result or an empty result
                // throws, which is caught here so the method returns null.
                Debug.MemoryInfo[] memInfoArr = (Debug.MemoryInfo[]) memoryInfoMethod.invoke(activityManager, pids);
                return memInfoArr[0];
            } catch (Exception e) {

            }
        }
        return null;
    }

    public String describeMemory() {
        Debug.MemoryInfo memInfo = readMemoryInfo();
        String mLog = null;
        if (memInfo != null) {
            mLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikPss + StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikSharedDirty +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.dalvikPrivateDirty + StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.nativePss +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.nativeSharedDirty + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    memInfo.nativePrivateDirty + StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.otherPss + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    memInfo.otherSharedDirty + StringDecoder.decode(new byte[]{}, new byte[]{}) + memInfo.otherPrivateDirty + StringDecoder.decode(new byte[]{}, new byte[]{});

            // Total and used heap are divided by 1024 twice in float, giving MB: 8388608 bytes
            // becomes 8.0. Free is divided only once, giving KB: 2097152 bytes becomes 2048.0.
            final long total = Runtime.getRuntime().totalMemory();
            final long free = Runtime.getRuntime().freeMemory();
            mLog += StringDecoder.decode(new byte[]{}, new byte[]{}) + total / 1024f / 1024f +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            mLog += StringDecoder.decode(new byte[]{}, new byte[]{}) + (total - free) / 1024f / 1024f
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            mLog += StringDecoder.decode(new byte[]{}, new byte[]{}) + free / 1024.0f +
                    StringDecoder.decode(new byte[]{}, new byte[]{});

            // Shifting right by 10 divides by 1024 with truncation, so bytes become whole KB: 1536
            // bytes becomes 1.
            final long nativeSize = Debug.getNativeHeapSize() >> 10;
            final long nativeAlloc = Debug.getNativeHeapAllocatedSize() >> 10;
            final long nativeFree = Debug.getNativeHeapFreeSize() >> 10;
            mLog += StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeSize + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    nativeAlloc + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeFree +
                    StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Returns null when readMemoryInfo could not supply data.
        return mLog;
    }
}
