/*
 * Handles a notification click without showing any UI: it may route to the play page, collapses
 * the status bar and finishes, all within onCreate. For the matching action it first logs a click
 * event using the fields the remote views stored. It then starts the jump right away, or after the
 * state provider reports false. The jump asks DataCenter for a drama id and falls back to tracking
 * info, then the last drama, and finally a plain app launch.
 */
package com.syvetor.drama.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.DramaPlayActivity;

import unnamed.ActivityOrientationFixer;
import unnamed.AppUtils2;
import unnamed.BooleanCallback;
import unnamed.DramaItem;
import unnamed.MainThread;
import unnamed.NotifySettingsUtils;
import unnamed.PushTracker;
import unnamed.StringDecoder;
import unnamed.SystemUtils;

public class NotificationPolytechnicActivity extends AppCompatActivity {

    /**
     * The lambda returns null as its Unit result on every branch, including the app-launch
     * fallback.
     */
    private void jumpToDramaPagePlay() {
        DataCenter.Companion.getInstance().requestPlayDrama(it -> {
            if (it != null) {
                Postcard postcard = ARouter.getInstance()
                        .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), it)
                        .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                        .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The extra routing values are added only when no DramaPlayActivity is already in
                // the activity stack.
                if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                    postcard.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                }
                MainThread.post(postcard::navigation);
            } else {
                // With no id from requestPlayDrama, tracking info is preferred over the last
                // drama. Its numeric dramaId is passed as a string, with the same extras and the
                // same stack check.
                DramaItem trackingInfo = DataCenter.Companion.getInstance().getTrackingInfo();
                if (trackingInfo == null) {
                    trackingInfo = DataCenter.Companion.getInstance().getLastDrama();
                }
                if (trackingInfo != null) {
                    Postcard postcard = ARouter.getInstance()
                            .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(trackingInfo.getDramaId()))
                            .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                        postcard.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    }
                    MainThread.post(postcard::navigation);
                } else {
                    // With no drama available, the app is launched by its own package name instead
                    // of routing.
                    SystemUtils.launchApp(AppUtils2.getApplication(), AppUtils.getAppPackageName());
                    return null;
                }
            }
            return null;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFixer.fixOrientation(this);
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            // If there are no remote views, the click event is skipped but the jump still
            // proceeds.
            IDramaNotificationRemoteViews dramaNotificationRemoteViews = DramaNotificationManagement.getInstance().getRemoteViews();
            if (dramaNotificationRemoteViews != null) {
                PushTracker.trackPushElementEvent(dramaNotificationRemoteViews.dramaCode, dramaNotificationRemoteViews.subTitle, StringDecoder.decode(new byte[]{}, new byte[]{}), dramaNotificationRemoteViews.transientKey);
            }
            // An inactive state provider means the jump runs at once; otherwise a one-shot
            // listener waits for the next state report.
            if (!ComponentManager.Companion.getInstance().getStateProvider().isActive()) {
                jumpToDramaPagePlay();
            } else {
                ComponentManager.Companion.getInstance().getStateProvider().addStateListener(new BooleanCallback<Boolean>() {
                    private void jumpToDramaPage() {
                        jumpToDramaPagePlay();
                    }

                    @Override
                    public void onResult(@Nullable Boolean t) {
                        // A false result schedules the jump after 100 ms. Any result removes the
                        // listener, so it handles only one report.
                        if (!t) {
                            MainThread.postDelayed(this::jumpToDramaPage, 100L);
                        }
                        ComponentManager.Companion.getInstance().getStateProvider().removeStateListener(this);
                    }
                });
            }
        }
        // These run on every path, so the activity finishes inside onCreate while the jump
        // completes later through callbacks.
        NotifySettingsUtils.collapseStatusBar(AppUtils2.getApplication());
        finish();
    }
}
