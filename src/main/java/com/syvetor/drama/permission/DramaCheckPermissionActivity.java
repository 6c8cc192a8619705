/*
 * Asks the user for storage and, where needed, phone-state permissions on a statement page, then
 * reports the outcome to one static callback. Callers check needRequestPermission, then call
 * requestPermission, which stores the callback and starts this activity. onCreate shows
 * bold-prefixed tips and starts the request through StoragePermissionHelper; the annotated
 * handlers below end in allowAndFinish or rejectAndFinish, which finish and notify the callback. A
 * plain denial stores a timestamp, and for 24 hours after it needRequestPermission returns false
 * and onCreate rejects at once.
 */
package com.syvetor.drama.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.drama.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

import unnamed.ActivityOrientationFixer;
import unnamed.AppUtils2;
import unnamed.PreferenceStore;
import unnamed.StringDecoder;
import unnamed.StoragePermissionHelper;
import unnamed.AnalyticsReporter2;
import unnamed.AppPrefs;
import unnamed.PermissionCallback;

@RuntimePermissions
public class DramaCheckPermissionActivity extends AppCompatActivity {
    /**
     * Receives the outcome once the page has begun finishing.
     */
    public interface DramaPermissionCallback {

        void onAllowed();

        void onRejected();
    }

    /**
     * Static so requestPermission can hand it to an activity started by Intent; it is never
     * cleared here, so a later requestPermission overwrites it.
     */
    public static DramaPermissionCallback mDramaPermissionCallback;

    // Denial is remembered for one day
    private static boolean hasDenied() {
        // A missing entry yields 0, so the elapsed time is huge and the result is false. Example:
        // 24 hours is 86,400,000 ms; a denial at T checked at T+3,600,000 gives true, and at
        // T+90,000,000 gives false.
        PreferenceStore session = PreferenceStore.openSession(AppUtils2.getApplication());
        long lastDenyTime = session.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        return (System.currentTimeMillis() - lastDenyTime) < 1000 * 60 * 60 * 24;
    }
    
    /**
     * Records the current time as the denial moment that hasDenied compares against.
     */
    private static void saveDenied() {
        PreferenceStore session = PreferenceStore.openSession(AppUtils2.getApplication());
        session.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        session.commitAsync();
    }

    /**
     * True only when permission is still missing and no denial was recorded in the last 24 hours.
     */
    public static boolean needRequestPermission(Context context) {
        return !hasPermission(context) && !hasDenied();
    }

    /**
     * The callback is stored before launch because the activity reads the static field only when
     * it finishes.
     */
    public static void requestPermission(DramaPermissionCallback callback) {
        mDramaPermissionCallback = callback;

        Intent intent = new Intent(AppUtils2.getApplication(), DramaCheckPermissionActivity.class);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Checks two decoded permission names when phone state is not needed and three otherwise;
     * isGranted is true only if every listed one is granted.
     */
    public static boolean hasPermission(Context context) {
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static boolean isNotNeedImeiPermission() {
        // Phone state is left out on API 29 and later, or when AppPrefs reports its key as not
        // matched.
        boolean noImeiPermission = Build.VERSION.SDK_INT >= 29 || !AppPrefs.getInstance().isKeyMatched();

        if (noImeiPermission) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        
        return noImeiPermission;
    }

    public static boolean hasStoragePermission() {
        return PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * onStorageDenied and onStorageNeverAskAgain pass this grant state to analytics.
     */
    public static boolean hasPhoneStatePermission() {
        boolean b = PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String text = StringDecoder.decode(new byte[]{}, new byte[]{}) + b;
        return b;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFixer.fixOrientation(this);
        super.onCreate(savedInstanceState);

        // A denial within the last day closes the page without prompting and reaches the callback
        // through onRejected.
        if (hasDenied()) {
            rejectAndFinish();
            return;
        }
        setContentView(R.layout.gz_drama_permission_statement);

        ((TextView) findViewById(R.id.tv_title)).setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        TextView permissionStorageTv = (TextView) findViewById(R.id.permission_storage);
        SpannableString tip_storage = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Bolds the first 5 characters, so the decoded tip must be at least 5 characters long or
        // setSpan throws.
        tip_storage.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionStorageTv.setText(tip_storage);

        TextView permissionPhoneStateTv = (TextView) findViewById(R.id.permission_phonestate);
        SpannableString tip_phonestate = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Bolds the first 8 characters; the same length rule applies with 8.
        tip_phonestate.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        permissionPhoneStateTv.setText(tip_phonestate);


        // When phone state is not needed its tip row is hidden; each branch starts a different
        // helper request and sends its own analytics events.
        if (isNotNeedImeiPermission()) {
            permissionPhoneStateTv.setVisibility(View.GONE);
            StoragePermissionHelper.requestPhoneStatePermissions(this);
            AnalyticsReporter2.reportIdleState();
        } else {
            StoragePermissionHelper.requestStoragePermissions(this);
            AnalyticsReporter2.reportIdleState();
            AnalyticsReporter2.reportStateTwoPointTwo();
        }
    }

    @Override
    public void finish() {
        // Every close path, including the early rejection in onCreate, passes through here; the
        // zero transition after super.finish removes the exit animation.
        AnalyticsReporter2.reportStateThree(true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to StoragePermissionHelper, the same helper
        // that started the request in onCreate.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //用户拒绝后，返回原页面，并回调
    public void rejectAndFinish() {
        // finish runs before the callback, so the callback sees this activity already finishing;
        // with a null callback the page only closes.
        finish();
        if (mDramaPermissionCallback != null) {
            mDramaPermissionCallback.onRejected();
        }
    }

    //用户授权后，返回原页面，并回调
    public void allowAndFinish() {
        // Same order as rejectAndFinish: finish first, then onAllowed.
        finish();
        if (mDramaPermissionCallback != null) {
            mDramaPermissionCallback.onAllowed();
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void checkStorageNeedPermission() {
        // Success for the three-permission request reports both flags as true.
        AnalyticsReporter2.reportBoolE(true);
        AnalyticsReporter2.reportStateBoolA(true);
        allowAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageShowRationale(final PermissionCallback request) {
        // No rationale is shown; the request continues straight away.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageDenied() {
        // A plain denial starts the 24-hour block; the flags then report what is in fact granted,
        // since the user may have allowed some permissions.
        saveDenied();
        AnalyticsReporter2.reportBoolE(hasStoragePermission());
        AnalyticsReporter2.reportStateBoolA(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageNeverAskAgain() {
        // Never-ask-again records no denial time, so needRequestPermission can still return true
        // afterwards.
        AnalyticsReporter2.reportBoolE(hasStoragePermission());
        AnalyticsReporter2.reportStateBoolA(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void checkStorageNotPhoneStateNeedPermission() {
        // Success for the two-permission request reports only the storage flag.
        AnalyticsReporter2.reportBoolE(true);
        allowAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateShowRationale(final PermissionCallback request) {
        // As with the three-permission request, the prompt continues without a rationale.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateDenied() {
        // Also starts the 24-hour block, but reports the storage flag as false without checking.
        saveDenied();
        AnalyticsReporter2.reportBoolE(false);
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateNeverAskAgain() {
        // Like onStorageNeverAskAgain, but with a fixed false flag and still no denial record.
        AnalyticsReporter2.reportBoolE(false);
        rejectAndFinish();
    }
}
