/*
 * Shows a dialog with the base SDK version name and code from the SDK provider in
 * ComponentManager.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ISdkProvider;

/**
 * 调试面板：各 SDK 的版本信息
 */
public final class SdkInformationDisplay {

    private SdkInformationDisplay() {
    }

    public static void show(Activity activity) {
        // A null or finishing activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ISdkProvider sdk = ComponentManager.Companion.getInstance().getSdkProvider();
        String message = "基础SDK: " + sdk.getSDKVersionName() + " (" + sdk.getSDKVersionCode() + ")";
        new AlertDialog.Builder(activity)
                .setTitle("SDK 信息")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
