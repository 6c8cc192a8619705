// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members this app calls.
package com.baidu.mobads.sdk.api;

/** A native ad; for app downloads it carries the app's details. */
public interface NativeResponse {
    int getAdActionType();

    String getAppVersion();

    String getPublisher();

    String getAppPermissionLink();

    String getAppPrivacyLink();
}
