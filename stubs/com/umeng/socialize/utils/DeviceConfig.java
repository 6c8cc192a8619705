// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), not served here: only the members this app calls.
package com.umeng.socialize.utils;

import android.content.Context;

/** Device identifiers; none can be read here, so both answer null. */
public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceId(Context context) {
        return null;
    }

    public static String getMac(Context context) {
        return null;
    }
}
