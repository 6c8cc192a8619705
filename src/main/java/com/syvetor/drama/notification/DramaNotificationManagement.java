/*
 * A singleton that keeps one shared Notification.Builder, backed by custom remote views, and posts
 * one notification under a fixed tag and id. It posts with sound on the secondary channel or with
 * vibration on the primary channel, in response to listeners registered with DataCenter. Each show
 * path calls init first, which builds the builder, registers a broadcast receiver and creates both
 * channels once. Every routing handler ignores type 2 and users in the test group. retryCount
 * counts successful posts, and once it passes MAX_REBUILD_COUNT the remote views are recreated
 * before the next post.
 */
package com.syvetor.drama.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.util.UserGroupTestManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.AppConfig4;
import unnamed.AppPrefs;
import unnamed.AppUtils2;
import unnamed.BooleanCallback;
import unnamed.CancelEventListener;
import unnamed.ChannelConfig;
import unnamed.NotificationHelper;
import unnamed.NotifySettingsUtils;
import unnamed.PushTracker;
import unnamed.RouterEventListener;
import unnamed.SoundChangeListener;
import unnamed.StringDecoder;
import kotlin.Unit;
import unnamed.VibrateChangeListener;

public class DramaNotificationManagement {
    public final static String NOTIFICATION_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CHANNEL_ID_ROUTER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String RESERVED_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CHANNEL_ID_LEGACY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String EXTRA_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NOTIFICATION_TAG = AppConfig4.APP_TAG;
    /**
     * The id is the numeric app tag plus 100000, so a tag of "7" gives 100007. A tag that is not
     * numeric throws NumberFormatException when the class initialises.
     */
    private static final int NOTIFICATION_ID = Integer.parseInt(NOTIFICATION_TAG) + 100000;
    /**
     * The check is strictly greater, so the rebuild happens on the show call after the eleventh
     * successful post.
     */
    private static final int MAX_REBUILD_COUNT = 10;
    /**
     * volatile is needed so that the unlocked first check in getInstance never sees a half-built
     * instance.
     */
    private volatile static DramaNotificationManagement sInstance;
    private int retryCount;
    private final ChannelConfig primaryListener = new ChannelConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    private final ChannelConfig secondaryListener = new ChannelConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    private Notification.Builder builder;
    private IDramaNotificationRemoteViews remoteViews;
    /**
     * The flag is set before any setup work, so if a later step throws, init will not retry.
     */
    private boolean receiverRegistered = false;

    private DramaNotificationManagement() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static DramaNotificationManagement getInstance() {
        if (sInstance == null) {
            synchronized (DramaNotificationManagement.class) {
                if (sInstance == null) {
                    sInstance = new DramaNotificationManagement();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call creates a new listener bound to this instance.
     */
    public void subscribeSoundChanges() {
        DataCenter.Companion.getInstance().addListener(new SoundChangeListener(this));
    }

    public void subscribeRouterEvents() {
        // The receiver calls this on each matching broadcast, passing the same shared listener
        // instance.
        DataCenter.Companion.getInstance().addListener(RouterEventListener.INSTANCE);
    }


    public void subscribeVibrateChanges() {
        DataCenter.Companion.getInstance().addListener(new VibrateChangeListener(this));
    }

    public void subscribeCancelEvents() {
        DataCenter.Companion.getInstance().addListener(new CancelEventListener(this));
    }

    public void init() {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        RouterBroadcastReceiver receiver = new RouterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_ACTION);
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The receiver is registered on the application context, so it is tied to the process
        // rather than to any screen.
        AppUtils2.getApplication().registerReceiver(receiver, intentFilter);
        Intent intent = new Intent(NOTIFICATION_ACTION);
        intent.setClass(AppUtils2.getApplication(), NotificationPolytechnicActivity.class);
        Application application = AppUtils2.getApplication();
        // The analytics hooks before and after getActivity receive the same context, request code,
        // intent and flags as the real call.
        PushAutoTrackHelper.hookIntentGetActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Both show paths overwrite the when time, sound and vibration on this shared builder
        // before each post.
        builder = new Notification.Builder(AppUtils2.getApplication())
                .setDefaults(8)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setPriority(1)
                .setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setOngoing(false)
                .setDefaults(16)
                .setContentIntent(pendingIntent);
        // The builder must exist first, because rebuilding sets visibility and content on it.
        rebuildRemoteViews();
        // The primary channel is used by the vibrate path and the secondary one by the sound path.
        NotificationHelper.getInstance(AppUtils2.getApplication())
                .createOrUpdateChannel(primaryListener, true, true);
        NotificationHelper.getInstance(AppUtils2.getApplication())
                .createOrUpdateChannel(secondaryListener, true, false);
    }

    private void rebuildRemoteViews() {
        this.remoteViews = new DramaNotificationRemoteViews(AppUtils2.getApplication());
        // Lock-screen visibility is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        builder.setContent(remoteViews);
    }

    private void showSoundNotification() {
        // The feature check comes before init, so nothing is registered or built while the feature
        // is off.
        if (!AppPrefs.getInstance().isFeatureEnabled()) {
            return;
        }
        init();
        if (this.retryCount > MAX_REBUILD_COUNT) {
            this.remoteViews = null;
            retryCount = 0;
            rebuildRemoteViews();
        }
        // A post happens only when loading the item reports true.
        dispatchRemoteViewCallback(new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean flag) {
                if (!flag) {
                    return;
                }
                // Only successful loads count toward the rebuild threshold.
                retryCount++;
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                builder.setVibrate(new long[]{});
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);
                // The fixed tag and id mean each post replaces the previous notification instead
                // of adding another.
                NotificationHelper.getInstance(AppUtils2.getApplication())
                        .sendTaggedNotification(NOTIFICATION_TAG, NOTIFICATION_ID, secondaryListener, builder, true, false);
            }
        });
    }

    public Unit onSoundChanged(Integer type) {
        onSoundRoutingResult(type);
        return null;
    }

    /**
     * With no remote views the callback never runs and nothing is posted.
     */
    private void dispatchRemoteViewCallback(BooleanCallback<Boolean> callback) {
        if(this.remoteViews != null){
            this.remoteViews.loadDramaItem(callback);
        }
    }

    private void showVibrateNotification() {
        if (!AppPrefs.getInstance().isFeatureEnabled()) {
            return;
        }
        init();
        if (this.retryCount > MAX_REBUILD_COUNT) {
            this.remoteViews = null;
            retryCount = 0;
            rebuildRemoteViews();
        }
        dispatchRemoteViewCallback(new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean flag) {
                if (!flag) {
                    return;
                }
                retryCount++;
                builder.setVibrate(new long[]{});
                // The sound is cleared so that a sound set by an earlier sound post is not reused
                // on this shared builder.
                builder.setSound(null);
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);
                NotificationHelper.getInstance(AppUtils2.getApplication())
                        .sendTaggedNotification(NOTIFICATION_TAG, NOTIFICATION_ID, primaryListener, builder, false, true);
            }
        });
    }

    // Whether our own notification (tag, id and channel) is currently shown in the status bar
    private static boolean hasActiveNotification() {
        NotificationManager manager = (NotificationManager) AppUtils2.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            boolean tagMatches = TextUtils.equals(notification.getTag(), NOTIFICATION_TAG);
            boolean idMatches = notification.getId() == NOTIFICATION_ID;
            boolean channelMatches;
            // Channels exist only from API 26, so below that any active notification with the
            // right tag and id matches.
            if (Build.VERSION.SDK_INT >= 26) {
                channelMatches = TextUtils.equals(notification.getNotification().getChannelId(), CHANNEL_ID_ROUTER);
                if (!channelMatches) {
                    channelMatches = TextUtils.equals(notification.getNotification().getChannelId(), CHANNEL_ID_LEGACY);
                }
            } else {
                channelMatches = true;
            }
            if (tagMatches && idMatches && channelMatches) {
                return true;
            }
        }
        return false;
    }

    private Unit onSoundRoutingResult(Integer type) {
        // Comparing with 2 unboxes the value, so a null type throws NullPointerException.
        if (type == 2) {
            return null;
        }
        if (UserGroupTestManager.INSTANCE.getInstance().isTestGroup()) {
            return null;
        }
        showSoundNotification();
        return null;
    }

    public Unit onVibrateChanged(Integer type) {
        return onVibrateRoutingResult(type);
    }

    private Unit onVibrateRoutingResult(Integer type) {
        if (type == 2) {
            return null;
        }
        if (UserGroupTestManager.INSTANCE.getInstance().isTestGroup()) {
            return null;
        }
        showVibrateNotification();
        return null;
    }

    public Unit onActiveVibrateChanged(Integer type) {
        return onVibrateRoutingIfActive(type);
    }

    /**
     * Unlike the vibrate routing path, this only refreshes the notification when this app's own
     * notification is already showing.
     */
    private Unit onVibrateRoutingIfActive(Integer type) {
        if (type == 2) {
            return null;
        }
        if (UserGroupTestManager.INSTANCE.getInstance().isTestGroup()) {
            return null;
        }
        if (DramaNotificationManagement.hasActiveNotification()) {
            showVibrateNotification();
        }
        return null;
    }

    /**
     * Static and free of instance state, so it can cancel by tag and id even before init has run.
     */
    public static Unit onCancelCallback(Integer type) {
        if (type == 2) {
            return null;
        }
        if (UserGroupTestManager.INSTANCE.getInstance().isTestGroup()) {
            return null;
        }
        NotificationHelper.getInstance(AppUtils2.getApplication()).cancelNotification((NOTIFICATION_TAG), (NOTIFICATION_ID));
        return null;
    }

    public IDramaNotificationRemoteViews getRemoteViews() {
        return remoteViews;
    }

    public static String getNotificationTag() {
        return NOTIFICATION_TAG;
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Returns the value before the increment: a count of 3 returns 3 and leaves the field at 4.
     */
    public static int incrementRetryCount(DramaNotificationManagement management) {
        return management.retryCount++;
    }

    /**
     * These static accessors expose private state to code outside this class.
     */
    public static Notification.Builder getBuilder(DramaNotificationManagement management) {
        return management.builder;
    }

    public static ChannelConfig getSecondaryListener(DramaNotificationManagement management) {
        return management.secondaryListener;
    }

    public static ChannelConfig getPrimaryListener(DramaNotificationManagement management) {
        return management.primaryListener;
    }

    /**
     * On the matching action it records a push click using the current remote views' push fields,
     * if any, then subscribes the router listener and collapses the status bar.
     */
    public static class RouterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // A null intent is ignored after the analytics hook has already seen the broadcast.
            if (intent == null) {
                return;
            }
            String intentAction = intent.getAction();
            boolean validate = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intentAction);
            if (validate) {
                IDramaNotificationRemoteViews remoteViews = DramaNotificationManagement.getInstance().getRemoteViews();
                if (remoteViews != null) {
                    PushTracker.trackPushElementEvent(remoteViews.pushId, remoteViews.pushTaskId, StringDecoder.decode(new byte[]{}, new byte[]{}), remoteViews.pushTitle);
                }
                DramaNotificationManagement.getInstance().subscribeRouterEvents();
                NotifySettingsUtils.collapseStatusBar(AppUtils2.getApplication());
            }
        }
    }
}
