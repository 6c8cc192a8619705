/*
 * Wraps the Bugly CrashReport library. initCrashReport reads the current process name through
 * readProcessName and builds a UserStrategy from the caller's channel, device and version values.
 * It allows uploads only from the process whose name matches the package, and passes every crash
 * to the caller's CrashCallback for extra key-value data. It then starts Bugly with an app ID read
 * from manifest meta-data. The other static methods read the version name, post handled exceptions
 * and fire test crashes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashHelper {

    /**
     * Reads the first line of a file whose path is decoded text around pId and trims it. It
     * returns null when the file has no line or any error occurs, and the error is only printed.
     * The finally block closes the reader on every path, including when opening the file failed
     * and reader is still null.
     */
    public static String readProcessName(final int pId) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(StringDecoder.decode(new byte[]{}, new byte[]{}) + pId + StringDecoder.decode(new byte[]{}, new byte[]{})));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    public static void initCrashReport(final Context context,String channelId, String
            oaid, String model, String versionName, String versionCode, boolean debug, final CrashCallback callback) {
        try {
            final String packageName = context.getPackageName();
            final String processName = readProcessName(android.os.Process.myPid());

            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // A null name also enables upload, so failing to read the process name never stops
            // reporting from the main process.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(oaid);
            strategy.setDeviceModel(model);
            strategy.setAppChannel(channelId);
            strategy.setAppVersion(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), versionName, versionCode));
            strategy.setAppPackageName(packageName);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                           String errorMessage, String errorStack) {
                    return callback.buildCrashExtras(crashType, errorType, errorMessage, errorStack);
                }
            });

            // 初始化Bugly
            CrashReport.initCrashReport(context, context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), debug,
                    strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns null when no package info comes back, but an empty string when the package
            // is not found, so callers must handle both.
            return info == null ? null : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void reportCaughtException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    public static void triggerJavaCrash() {
        CrashReport.testJavaCrash();
    }

    public static void triggerNativeCrash() {
        CrashReport.testNativeCrash();
    }

    public static void triggerAnrCrash() {
        CrashReport.testANRCrash();
    }

    public interface CrashCallback {
        Map<String, String> buildCrashExtras(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
