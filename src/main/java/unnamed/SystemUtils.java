/*
 * Static Android helpers about the running app and other installed packages, none of them holding
 * state. They show a notification that removes itself, check task and foreground state, resolve
 * the current process name, start activities, and read package metadata such as label, version,
 * icon and archive validity. System services are obtained through getSystemService with a decoded
 * service name and then queried through ActivityManager or PackageManager. Package lookups and
 * activity starts catch exceptions and return a fallback (null, empty string, 0 or false). The
 * running-task scans do not catch exceptions and let them reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {

    /**
     * 从系统通知栏显示通知消息，两秒后自动取消
     *
     * @param icon  图标
     * @param title 标题
     * @param text  文本内容
     */
    public static void showNotification(@DrawableRes int icon, final Context context,
                                        String title, String text) {
        // The catch-all means any failure while building or posting silently drops the
        // notification.
        try {
            final NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true);
            final Notification notification = mBuilder.build();
            // The app name string serves as the tag and 65670 as a fixed id. Posting again with
            // the same pair replaces the shown entry instead of adding another one.
            final String packageName = context.getString(R.string.app_name);
            final int notificationId = 65670;
            notificationManager.notify(packageName, notificationId, notification);
            // Hands the same manager, tag, id and notification to the push tracking helper after
            // posting.
            PushAutoTrackHelper.onNotify(notificationManager, packageName, notificationId, notification);
            // Each call starts its own thread, which sleeps 2000 ms and then cancels by the same
            // tag and id. An interrupted sleep is logged and the cancel happens early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(context.getString(R.string.app_name), notificationId);
                }
            }).start();
        } catch (Exception e) {
        }
    }

    public static boolean isTopActivityOfApp(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // Returns true if any of up to 50 running tasks has its top activity in this package, not
        // only the frontmost task.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Only a process with foreground importance whose name equals the app's main process
            // name counts, so other processes of the same app are ignored.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries three sources in order: Application.getProcessName on API 28 and above, then the first
     * line of a file whose path is built around the pid, then ActivityManager's process list
     * matched by pid.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decodeString(new byte[]{}, new byte[]{}))));
            // A null first line throws here and is caught, so the lookup falls through to
            // ActivityManager.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int currentPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningProcesses) {
                if (procInfo.pid == currentPid) {
                    return procInfo.processName;
                }
            }
            // A list that lacks this pid yields null; the reflective lookup is used only when the
            // list itself is null.
            return null;
        } else {
            return getCurrentProcessName();
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // A non-Activity context must add NEW_TASK to start an activity. The flag is added to
            // the caller's own Intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, for example no activity matching the intent, gives false instead of
            // throwing.
            return false;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(packageName, 0);
            return packageInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
        }
        // Null when the package cannot be resolved or its label fails to load.
        return null;
    }

    public static String getCurrentProcessName() {
        try {
            Class<?> activityThreadClass =
                    Class.forName(StringDecoder.decodeString(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object ret = method.invoke(null);
            if (ret instanceof String) {
                return (String) ret;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                // Moves only the first task found for this package to the front; nothing happens
                // when none of the 50 tasks matches.
                am.moveTaskToFront(info.id, 0);
                break;
            }
        }
    }

    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageManager Pckm = context.getPackageManager();
            PackageInfo pkinfo = Pckm.getPackageInfo(packageName, 0);
            versionName = pkinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty string when the lookup fails; the package's versionName itself may also be null.
        return versionName;
    }

    public static boolean launchApp(Context context, String packageName) {
        boolean success = true;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // No NEW_TASK flag is added here, unlike startActivitySafely. Any exception, including
            // a missing launch intent, gives false.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        // False when the package lookup throws, since packageInfo then stays null.
        return packageInfo != null;
    }

    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageManager Pckm = context.getPackageManager();
            PackageInfo pkinfo = Pckm.getPackageInfo(packageName, 0);
            versionCode = pkinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 when the lookup fails.
        return versionCode;
    }

    public static Boolean isApkValid(Context mContext, String mCurrentPathName) {
        String PackageName = "";
        try {
            // Parses the archive at the path. The file counts as valid only when a non-empty
            // package name is read, so the boxed result is never null.
            PackageInfo Mypi = mContext.getPackageManager().getPackageArchiveInfo(mCurrentPathName, PackageManager.GET_ACTIVITIES);
            if (Mypi != null) {
                PackageName = Mypi.applicationInfo.packageName;         //获得包名
            }
        } catch (Exception e) {
        }
        return !TextUtils.isEmpty(PackageName);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Drawable appDrawable = null;
        try {
            ApplicationInfo packageInfo = pm.getApplicationInfo(packageName, 0);
            appDrawable = packageInfo.loadIcon(pm);
        } catch (Exception e) {
        }
        // Null for a null context, an empty name, or a package whose info or icon cannot be
        // loaded.
        return appDrawable;
    }

    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // Checks at most 10 tasks and picks the first whose top or base activity is in this
        // package.
        List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(10);
        String packName = context.getPackageName();
        if (runTask != null && !runTask.isEmpty()) {
            int cnt = runTask.size();
            // falls back to the first task when no task belongs to this app
            int index = 0;
            for (int i = 0; i < cnt; i++) {
                ActivityManager.RunningTaskInfo task = runTask.get(i);
                if (task.topActivity.getPackageName().equals(packName) ||
                        task.baseActivity.getPackageName().equals(packName)) {
                    index = i;
                    break;
                }
            }
            // For example, with tasks [other app, this app] index becomes 1. If no task matches,
            // index stays 0 and the first task's top activity is returned even if it belongs to
            // another app.
            ActivityManager.RunningTaskInfo taskInfo = runTask.get(index);
            return taskInfo.topActivity.getClassName();
        }
        return null;
    }

    /**
     * 启动 Intent (非 Activity 上下文时加 NEW_TASK), 失败时返回 false.
     */
    public static boolean startIntent(Context context, Intent intent) {
        // Same behaviour as startActivitySafely: the flag is added for non-Activity contexts and
        // false is returned on failure.
        return startActivitySafely(context, intent);
    }
}
