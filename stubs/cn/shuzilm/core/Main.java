// Stand-in for the Shumeng device-id SDK (cn.shuzilm.core), not served here: only the members this app calls.
// There is no Shumeng service here, so no device id is ever issued: the listener gets null.
package cn.shuzilm.core;

import android.content.Context;

public final class Main {

    private Main() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }
}
