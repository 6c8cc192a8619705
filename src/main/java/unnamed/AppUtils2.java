/*
 * Static Android helpers that work from the Application held by ApplicationHolder. They launch
 * settings, installer and share screens, show permission dialogs, read device identifiers and
 * installed app labels, and keep a persisted random ID. The four is... capability methods all pass
 * a decoded name to checkPermission, which in debug builds may answer from a MediaStorePrefs value
 * before falling back to SystemUtils.isAppInstalled. Dialog clicks are reported to SensorsData
 * after each button's own action runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppUtils2 {
    private AppUtils2() {
    }

    /**
     * Opens a settings screen for this app; the data URI is a decoded prefix followed by the
     * package name. NEW_TASK is required because the activity is started from the Application
     * context, which has no task of its own.
     */
    public static void openAppSettings() {
        Context context = getApplication();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isFloatPermissionGranted() {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isPermissionGrantedFor(Context context) {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns a two-slot array: index 0 holds DeviceConfig's device ID and index 1 its MAC value.
     * A null context leaves both slots null. Any exception is swallowed, so if only the MAC lookup
     * throws, the array still carries the device ID with a null second slot.
     */
    public static String[] getDeviceIds(Context context) {
        String[] deviceIds = new String[2];
        try {
            if (context != null) {
                deviceIds[0] = DeviceConfig.getDeviceId(context);
                deviceIds[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceIds;
    }

    /**
     * Same dialog as showFinishableDialog, but it never finishes the calling Activity.
     */
    public static void showDialog(Context context, String message) {
        showFinishableDialog(context, message, false);
    }

    public static Application getApplication() {
        return ApplicationHolder.getInstance().getApplication();
    }

    /**
     * Builds an install intent for the file at apkFilePath. FileUris attaches the file with a
     * decoded MIME type, and SystemUtils.startIntent launches it. NEW_TASK is set so a
     * non-Activity context can start it.
     */
    public static void installApk(String apkFilePath, Context context) {
        Intent installIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkFilePath);
        FileUris.setFileDataAndType(context, installIntent, StringDecoder.decode(new byte[]{}, new byte[]{}), apkFile, false);
        SystemUtils.startIntent(context, installIntent);
    }

    /**
     * The positive button calls again(true) so the PermissionUtils request proceeds, and the
     * negative button calls again(false) so it is dropped. AlertDialog's default cancelable
     * setting is kept, so closing the dialog with back or an outside tap invokes neither callback.
     */
    public static void showRationaleDialog(Activity activity, String message, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        new AlertDialog.Builder(activity).setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                shouldRequest.again(true);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                shouldRequest.again(false);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .show();
    }

    /**
     * Reads the stored ID under a decoded key. When it is missing or empty, it generates one with
     * generateRandomId, stores it under the same key and commits asynchronously. The new value is
     * returned without waiting for that write.
     */
    public static String getOrCreateUniqueId() {
        PreferenceStore preferenceStore = PreferenceStore.openSession(getApplication());
        String uniqueId = preferenceStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = generateRandomId();
            preferenceStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), uniqueId);
            preferenceStore.commitAsync();
        }
        return uniqueId;
    }

    /**
     * Sends text through the system chooser. The intent carries a decoded action and type, with
     * mediaSubject and content in two decoded extras. createChooser gets a null title, so the
     * chooser shows its default heading.
     */
    public static void shareText(String content, String mediaSubject) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                mediaSubject);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent chooser = Intent.createChooser(intent, null);
        // started from the application context, so it needs its own task
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooser);
    }

    public static boolean isBackgroundPopupAllowed() {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Both buttons dismiss the dialog and, when finish is true, finish the Activity resolved from
     * context. The positive button then also opens the app settings screen. If the context
     * resolves to no Activity, finishing is skipped but the rest still runs.
     */
    public static void showFinishableDialog(final Context context, String message, final boolean finish) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dialog.setMessage(message);
        dialog.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            Activity activity = ActivityUtils.getActivityByContext(context);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            Activity activity = ActivityUtils.getActivityByContext(context);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        openAppSettings();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Without this, back or an outside tap would close the dialog without finishing the
        // Activity or opening settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Maps package name to label for each installed package whose FLAG_SYSTEM bit is clear. A null
     * context yields an empty map. Flag 0 asks PackageManager for no extra package details.
     */
    public static Map<String, String> getInstalledAppNames(Context context) {
        Map<String, String> apps = new HashMap<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                // skip system apps
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String pkg = packageInfo.packageName;
                    CharSequence appName = packageManager.getApplicationLabel(packageInfoList.get(i).applicationInfo);
                    // getApplicationLabel falls back to the package name for apps without a label,
                    // so those entries are left out of the map.
                    if(!appName.equals(pkg)){
                        apps.put(pkg, String.valueOf(appName));
                    }
                }
            }
        }
        return apps;
    }

    /**
     * In debug builds the name is matched against four known names, and a match reads a stored
     * override from MediaStorePrefs. That override yields true or false when it equals one of two
     * decoded constants. Any other status, an unmatched name, or a release build falls through to
     * SystemUtils.isAppInstalled with the same name.
     */
    public static boolean checkPermission(Context context, String appName) {
        if (DebugConfig.isEnabled()) {
            // -1 marks a name that matched none of the four cases; it reaches the default branch,
            // so status is set to an empty string.
            int index = -1;
            // Switches on the hash, then confirms with equals, because different strings can share
            // a hash code. For example, a name hashing to 2049668591 that equals the expected
            // string sets index 1, which selects the second MediaStorePrefs lookup below.
            switch (appName.hashCode()) {
                case -973170826:
                    if (appName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (appName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (appName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (appName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }
            String status;
            switch (index) {
                case 0:
                    status = MediaStorePrefs.getInstance().get(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    status = MediaStorePrefs.getInstance().get(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 2:
                    status = MediaStorePrefs.getInstance().get(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 3:
                    status = MediaStorePrefs.getInstance().get(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    status = "";
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
                return false;
            }
        }
        // Reached in every release build and whenever the debug override gives no definite answer.
        return SystemUtils.isAppInstalled(context, appName);
    }

    /**
     * Builds the ID as the current time in milliseconds followed by five random decimal digits;
     * for example, 1234567890123 with digits 4, 0, 2, 1, 7 gives 123456789012340217.
     */
    private static String generateRandomId() {
        StringBuilder id = new StringBuilder();
        id.append(String.valueOf(System.currentTimeMillis()));

        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            id.append(random.nextInt(10));
        }
        return id.toString();
    }

    public static boolean isNotificationAllowed() {
        return checkPermission(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));

    }
}
