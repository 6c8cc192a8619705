/*
 * Static permission checks built on ContextCompat and ActivityCompat. Each check has a second name
 * that simply delegates to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限判断.
 */
public final class PermissionUtils2 {

    private PermissionUtils2() {
    }

    /** 授权结果是否全部为允许. */
    public static boolean verifyPermissions(int... grantResults) {
        // An empty or null result array counts as not granted. For example, {GRANTED, DENIED} also
        // returns false at the second entry.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as verifyPermissions.
     */
    public static boolean hasAllGranted(int... grantResults) {
        return verifyPermissions(grantResults);
    }

    /** 是否已拥有全部权限. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions given, the loop does not run and the result is true, unlike
        // verifyPermissions, which returns false for empty input.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return hasSelfPermissions(context, permissions);
    }

    /** 是否有任一权限需要先向用户说明. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Returns true as soon as any permission needs a rationale, and false for an empty list.
        // ActivityCompat also returns false before the first request and after the user chooses
        // not to be asked again.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        return shouldShowRequestPermissionRationale(activity, permissions);
    }
}
