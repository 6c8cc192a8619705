/*
 * Reports OAID lookups through OaidCallback, but in this build getDeviceIds never succeeds and
 * always reports ERROR_DEVICE_NOT_SUPPORT.
 */
package com.talratra.guang.base.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 通过移动安全联盟（MSA）设备标识服务取 OAID。
 * 本构建不带 MSA 设备标识 SDK，取值时回调“设备不支持”。
 */
public class MiitHelper {

    /** 设备不支持设备标识服务 */
    public static final int ERROR_DEVICE_NOT_SUPPORT = 1008612;

    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        // With a null callback the call does nothing; otherwise onError runs synchronously on the
        // caller's thread.
        if (callback != null) {
            callback.onError(ERROR_DEVICE_NOT_SUPPORT);
        }
    }

    public interface OaidCallback {
        void onError(int code);

        void onSuccess(@NonNull String oaid);
    }
}
