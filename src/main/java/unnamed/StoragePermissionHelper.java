/*
 * Drives two runtime-permission flows, storage and phone state, for a
 * DramaCheckPermissionActivity. Each request method calls the activity's check method when the
 * permissions are already held. If the platform says a rationale should be shown, it hands the
 * activity a request object instead; otherwise it asks the system directly with that flow's
 * request code. onRequestPermissionsResult routes the system's answer by request code to the
 * matching granted, denied or never-ask-again callback. The nested request classes let the
 * rationale UI continue or cancel later.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.drama.permission.DramaCheckPermissionActivity;

import java.lang.ref.WeakReference;

public final class StoragePermissionHelper {
	private static final String[] STORAGE_PERMISSIONS = {
	};

	/**
	 * The two request codes must differ so onRequestPermissionsResult can tell the flows apart; 0
	 * selects the storage branch and 1 the phone state branch.
	 */
	private static final int STORAGE_REQUEST_CODE = 0;

	private static final String[] PHONE_STATE_PERMISSIONS = {
	};
	private static final int PHONE_STATE_REQUEST_CODE = 1;

	private StoragePermissionHelper(){

	}

	public static void onRequestPermissionsResult(
			@NonNull DramaCheckPermissionActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case STORAGE_REQUEST_CODE:
				if (PermissionUtils2.verifyPermissions(grantResults)) {
					target.checkStorageNeedPermission();
				} else {
					// A denial with no rationale to show is treated as never-ask-again; a denial
					// that still allows a rationale goes to onStorageDenied.
					if (!PermissionUtils2.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
						target.onStorageNeverAskAgain();
					} else {
						target.onStorageDenied();
					}
				}
				break;
			case PHONE_STATE_REQUEST_CODE:
				if (PermissionUtils2.verifyPermissions(grantResults)) {
					target.checkStorageNotPhoneStateNeedPermission();
				} else {
					// Same split as the storage branch, but with the phone state callbacks.
					if (!PermissionUtils2.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
						target.onStorageNotPhoneStateNeverAskAgain();
					} else {
						target.onStorageNotPhoneStateDenied();
					}
				}
				break;
			// Any other request code is ignored, so results from unrelated requests pass through
			// without effect.
			default:
				break;
		}
	}

	public static String[] getPhoneStatePermissions() {
		return PHONE_STATE_PERMISSIONS;
	}

	public static void requestPhoneStatePermissions(@NonNull DramaCheckPermissionActivity target) {
		if (PermissionUtils2.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
			target.checkStorageNotPhoneStateNeedPermission();
		} else {
			if (PermissionUtils2.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
				// The activity shows its rationale and later calls proceed or cancel on the passed
				// request.
				target.onStorageNotPhoneStateShowRationale(new PhoneStatePermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, PHONE_STATE_REQUEST_CODE);
			}
		}
	}

	public static void requestStoragePermissions(@NonNull DramaCheckPermissionActivity target) {
		if (PermissionUtils2.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
			target.checkStorageNeedPermission();
		} else {
			if (PermissionUtils2.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
				target.onStorageShowRationale(new StoragePermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
			}
		}
	}

	public static String[] getStoragePermissions() {
		return STORAGE_PERMISSIONS;
	}

	/**
	 * Holds the activity weakly so a pending rationale does not keep a finished activity alive;
	 * once the activity has been collected, proceed and cancel do nothing.
	 */
	public static final class StoragePermissionRequest implements PermissionCallback {
		private final WeakReference<DramaCheckPermissionActivity> activityRef;

		private StoragePermissionRequest(@NonNull DramaCheckPermissionActivity target) {
			this.activityRef = new WeakReference<DramaCheckPermissionActivity>(target);
		}

		@Override
		public void proceed() {
			DramaCheckPermissionActivity target = activityRef.get();
			if (target == null) return;
			// Uses the same request code as requestStoragePermissions, so the answer reaches the
			// storage branch of onRequestPermissionsResult.
			ActivityCompat.requestPermissions(target, StoragePermissionHelper.getStoragePermissions(), STORAGE_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			DramaCheckPermissionActivity target = activityRef.get();
			if (target == null) return;
			target.onStorageDenied();
		}
	}

	/**
	 * Phone state counterpart of StoragePermissionRequest; proceed asks with
	 * PHONE_STATE_REQUEST_CODE, and cancel reports onStorageNotPhoneStateDenied.
	 */
	public static final class PhoneStatePermissionRequest implements PermissionCallback {
		private final WeakReference<DramaCheckPermissionActivity> activityRef;

		private PhoneStatePermissionRequest(@NonNull DramaCheckPermissionActivity target) {
			this.activityRef = new WeakReference<DramaCheckPermissionActivity>(target);
		}

		@Override
		public void proceed() {
			DramaCheckPermissionActivity target = activityRef.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, StoragePermissionHelper.getPhoneStatePermissions(), PHONE_STATE_REQUEST_CODE);
		}

		@Override
		public void cancel() {
			DramaCheckPermissionActivity target = activityRef.get();
			if (target == null) return;
			target.onStorageNotPhoneStateDenied();
		}
	}
}
