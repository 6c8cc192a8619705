/*
 * Runs the phone-state and storage permission flows for a DramaCheckPermissionActivity and reports
 * each outcome through that activity's callbacks. The request methods call the granted callback at
 * once if every permission is held. Otherwise they show a rationale object or ask the system
 * directly. onRequestPermissionsResult maps the system's answer to granted, denied or
 * never-ask-again by request code. The rationale classes either ask again with the same code, so
 * the answer comes back through onRequestPermissionsResult, or report a denial.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.drama.permission.DramaCheckPermissionActivity;

import java.lang.ref.WeakReference;

/**
 * 保存一些权限申请相关的方法
 */
public final class PermissionHelper {
    /**
     * Request codes that tie the system's result back to the right flow in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 1;
    private static final int REQUEST_CODE_STORAGE = 0;
    private static final String STORAGE_PERMISSIONS[] =
            {};
    private static final String PHONE_STATE_PERMISSIONS[] =
            {};

    private PermissionHelper() {}

    public static void onRequestPermissionsResult(@NonNull DramaCheckPermissionActivity activity,
                                                  int requestCode,
                                                  int[] grantResults) {
        // Request codes other than the two known ones are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PHONE_STATE: {
                if (PermissionUtils2.hasAllGranted(grantResults)) {
                    activity.checkStorageNotPhoneStateNeedPermission();
                } else {
                    // When a request is denied and no rationale should be shown, the user chose
                    // never to be asked again, so the never-ask-again callback runs instead of the
                    // plain denial.
                    if (!PermissionUtils2.shouldShowRationale(activity, PermissionHelper.PHONE_STATE_PERMISSIONS)) {
                        activity.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        activity.onStorageNotPhoneStateDenied();
                    }
                }
                break;
            }
            case REQUEST_CODE_STORAGE: {
                if (PermissionUtils2.hasAllGranted(grantResults)) {
                    activity.checkStorageNeedPermission();
                } else {
                    if (!PermissionUtils2.shouldShowRationale(activity, PermissionHelper.STORAGE_PERMISSIONS)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;
            }
        }
    }

    public static String[] getPhoneStatePermissions() {
        return PHONE_STATE_PERMISSIONS;
    }

    /**
     * If everything is already granted the flow continues at once. If a rationale is due the
     * activity shows it with a PhoneStateRationale; otherwise the system dialog opens with
     * REQUEST_CODE_PHONE_STATE.
     */
    public static void requestPhoneStatePermission(@NonNull DramaCheckPermissionActivity activity) {
        if (PermissionUtils2.isGranted(activity, PermissionHelper.PHONE_STATE_PERMISSIONS)) {
            activity.checkStorageNotPhoneStateNeedPermission();
        } else {
            if (PermissionUtils2.shouldShowRationale(activity, PermissionHelper.PHONE_STATE_PERMISSIONS)) {
                activity.onStorageNotPhoneStateShowRationale(new PhoneStateRationale(activity));
            } else {
                ActivityCompat.requestPermissions(activity, PermissionHelper.PHONE_STATE_PERMISSIONS, REQUEST_CODE_PHONE_STATE);
            }
        }
    }

    /**
     * Same decision order as requestPhoneStatePermission, but with the storage permissions,
     * StorageRationale and REQUEST_CODE_STORAGE.
     */
    public static void requestStoragePermission(@NonNull DramaCheckPermissionActivity activity) {
        if (PermissionUtils2.isGranted(activity, PermissionHelper.STORAGE_PERMISSIONS)) {
            activity.checkStorageNeedPermission();
        } else {
            if (PermissionUtils2.shouldShowRationale(activity, PermissionHelper.STORAGE_PERMISSIONS)) {
                activity.onStorageShowRationale(new StorageRationale(activity));
            } else {
                ActivityCompat.requestPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
            }
        }
    }

    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }

    /**
     * Passed to the activity's rationale UI. It holds the activity only weakly, so a pending
     * rationale does not keep a finished activity alive.
     */
    public static final class PhoneStateRationale implements PermissionRequest {

        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private PhoneStateRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity activity = this.activityRef.get();
            // If the activity has already been collected, neither proceed nor cancel has any
            // effect.
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity
                    , PermissionHelper.getPhoneStatePermissions()
                    , REQUEST_CODE_PHONE_STATE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            // Declining the rationale counts as a plain denial, not as never-ask-again.
            activity.onStorageNotPhoneStateDenied();
        }

    }

    /**
     * Storage version of PhoneStateRationale. proceed requests with REQUEST_CODE_STORAGE, and
     * cancel reports onStorageDenied.
     */
    public static final class StorageRationale implements PermissionRequest {

        private final WeakReference<DramaCheckPermissionActivity> activityRef;

        private StorageRationale(@NonNull DramaCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity
                    , PermissionHelper.getStoragePermissions()
                    , REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            activity.onStorageDenied();
        }
    }
}
