/*
 * Static helpers for notification state: opening the notification settings screen with an intent
 * chosen by device model and API level, checking whether notifications or one channel are enabled,
 * and collapsing the status bar through reflection. isChannelEnabled builds on
 * isNotificationEnabled, and openAppSettings checks isDeviceModelMatch before any API level.
 * Reflective steps use names decoded at runtime, and their exceptions are printed and swallowed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotifySettingsUtils {

    /**
     * Method and field names for the reflective AppOps check in isNotificationEnabled, decoded
     * once when the class loads.
     */
    private static final String CHECK_OP_METHOD = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );
    private static final String OP_POST_NOTIFICATION_FIELD = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );

    /**
     * Builds one intent from the first matching branch. A model match wins even on newer APIs,
     * then API 26+, then API 22–25, then anything older. NEW_TASK is needed because the context
     * need not be an Activity. If starting it throws, the method retries with the generic
     * app-details settings intent, and an exception from that second start is not caught.
     */
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isDeviceModelMatch()) {
            localIntent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            localIntent.setData(Uri.fromParts(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android 8.0及以上
            localIntent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            localIntent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getPackageName());
            localIntent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {  // Android 5.1-7.1
            localIntent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            localIntent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getPackageName());
            localIntent.putExtra(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getApplicationInfo().uid);
        } else {
            localIntent.setAction(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            localIntent.setData(Uri.fromParts(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ), context.getPackageName(), null));
        }
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
        }

    }

    /**
     * True only when Build.MODEL exactly equals the decoded string. equals is called on the
     * decoded value, so a null model gives false.
     */
    public static boolean isDeviceModelMatch() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
                ).equals(Build.MODEL);
    }

    /**
     * 检测通知是否可用
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Below API 19 notifications are assumed enabled. API 24+ asks NotificationManagerCompat,
        // and API 19–23 reads the AppOps mode by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            } else {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                        ));
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    // Finds a method taking (int, int, String) and an int field by their decoded
                    // names. It invokes the method with the field's value, the uid and the
                    // package, and only MODE_ALLOWED counts as enabled.
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, new Class[]{int.class, int.class, String.class});
                    Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when a reflective step throws, so a failed lookup reports
                // notifications as disabled.
                return false;
            }
        }
        return true;
    }

    /**
     * 检测Channel是否可用
     */
    public static boolean isChannelEnabled(Context context, String id) {
        // If the app's notifications are off, every channel counts as disabled, whatever its own
        // importance.
        if (!NotifySettingsUtils.isNotificationEnabled(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            NotificationChannel notificationChannel = nm.getNotificationChannel(id);
            // A channel id that was never created is reported as enabled.
            if (notificationChannel == null) {
                return true;
            }
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        // Below API 26 there are no channels, so only the global check above decides.
        return true;
    }

    /**
     * Calls a no-argument method, found by decoded name, on the system service object. It returns
     * quietly when the service is null or any reflective step throws.
     */
    public static void collapseStatusBar(Context context) {
        Object statusBarManager = context.getSystemService(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
                ));
        if (statusBarManager == null) {
            return;
        }
        try {
            Class<?> statusBarManagerClass = Class.forName(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
            Method collapse;
            // API 16 and below look up a different decoded method name than later releases.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManagerClass.getMethod(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                        ));
            } else {
                collapse = statusBarManagerClass.getMethod(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                        ));
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
