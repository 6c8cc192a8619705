package com.syvetor.drama.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.router.DramaMainBusinessService;
import com.syvetor.drama.util.UserGroupTestManager;
import com.syvetor.hostservice.AppServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.CancelEventListener;
import unnamed.DramaItem;
import unnamed.DramaScript;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ContinueWatchingNotificationTest {

    private Application app;
    private DramaNotificationManagement management;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.start();
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();   // hidden store ids and keys: one shared store
        // a fresh manager per test: it registers its receiver once, on the application of its first use
        java.lang.reflect.Field instance = DramaNotificationManagement.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        management = DramaNotificationManagement.getInstance();
        // the notification is the control group's: the server's first group value differs from the (hidden, so
        // empty) test-group marker
        UserGroupTestManager.getInstance().setFirstTestGroup("A");
    }

    @After
    public void tearDown() {
        UserGroupTestManager.getInstance().setFirstTestGroup("");
        PreferenceStore.openSession(app).clear2();
        DataCenter.Companion.getInstance().setListener(null);
        DataCenter.Companion.getInstance().setRecommendedDrama(null);
    }

    /** The stored switch (every settings key is hidden, so they share one): false = full features on. */
    private void storeSwitch(boolean value) {
        PreferenceStore session = PreferenceStore.openSession(app);
        session.putBoolean("", value);
        session.commit2();
    }

    private static DramaItem drama(String title) {
        DramaItem item = new DramaItem();
        item.gzdpDrama = new DramaScript();
        item.gzdpDrama.title = title;
        return item;
    }

    private static boolean thrownIn(Throwable t, String method) {
        return Arrays.toString(t.getStackTrace()).contains(method);
    }

    @Test
    public void mainActivityReadyBuildsTheNotificationAndItsTapHeadsForPlay() throws Exception {
        storeSwitch(false);
        DataCenter.Companion.getInstance().setListener(drama("第一部短剧的长片名"));

        new DramaMainBusinessService().onMainActivityReady(null);

        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof DramaNotificationManagement.RouterBroadcastReceiver));
        // The play screen subscribes to sound changes: DataCenter first needs the user's record from the app
        // server; that request fails before it is sent (the device info it carries asks for the window manager
        // under a hidden service name), so the subscription gets no source type.
        AppServerStandIn.clear();
        management.subscribeSoundChanges();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppServerStandIn.received().isEmpty());
        assertEquals("", management.getRemoteViews().dramaCode);
        // With a source type, the notification is filled with the last drama; posting it stops on the
        // notification manager, which NotificationHelper asks for under a hidden service name (null).
        try {
            management.onSoundChanged(1);
            throw new AssertionError("posted");
        } catch (NullPointerException e) {
            assertTrue(thrownIn(e, "sendTaggedNotification"));
        }
        assertEquals("第一部短剧的长片名", management.getRemoteViews().dramaCode);

        // A tap opens NotificationPolytechnicActivity, which asks DataCenter for the drama to play (the same
        // record, so no answer) before it would route to the play screen.
        PendingIntent tap = DramaNotificationManagement.getBuilder(management).build().contentIntent;
        tap.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationPolytechnicActivity.class.getName(), started.getComponent().getClassName());
        NotificationPolytechnicActivity activity =
                Robolectric.buildActivity(NotificationPolytechnicActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingTheAppChecksBackAfterFiveSeconds() {
        storeSwitch(true);
        shadowOf(Looper.getMainLooper()).idle();
        new DramaMainBusinessService().onAppLeave();
        assertEquals(SystemClock.uptimeMillis() + 5000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // then, with the source type, an active notification is sent again; that check asks for the
        // notification manager under a hidden service name
        try {
            new CancelEventListener(management).invoke(1);
            throw new AssertionError("checked");
        } catch (NullPointerException e) {
            assertTrue(thrownIn(e, "hasActiveNotification"));
        }
        new CancelEventListener(management).invoke(2);
    }

    @Test
    public void soundNotificationNeedsFullFeaturesAndASourceOtherThanTwo() {
        DataCenter.Companion.getInstance().setListener(drama("剧"));
        storeSwitch(true);
        management.onSoundChanged(1);              // review mode: nothing is built
        storeSwitch(false);
        management.onSoundChanged(2);              // source type 2: nothing either
        try {
            management.onSoundChanged(1);
            throw new AssertionError("posted");
        } catch (NullPointerException e) {         // reached posting (see above)
            assertTrue(thrownIn(e, "sendTaggedNotification"));
        }
    }

    @Test
    public void remoteViewsPreferTheTrackedDramaAndShortenLongTitles() {
        DramaNotificationRemoteViews views = new DramaNotificationRemoteViews(app);
        DataCenter.Companion.getInstance().setListener(drama("最近看的"));
        DataCenter.Companion.getInstance().setRecommendedDrama(drama("一二三四五六七八九十"));
        boolean[] shown = new boolean[1];
        views.loadDramaItem(ok -> shown[0] = ok);
        assertTrue(shown[0]);
        assertEquals("一二三四五六七八九十", views.dramaCode);
        TextView title = views.apply(app, new FrameLayout(app)).findViewById(R.id.title);
        assertEquals("一二三四五六七八", title.getText().toString());

        DataCenter.Companion.getInstance().setRecommendedDrama(null);
        views.loadDramaItem(ok -> shown[0] = ok);
        assertEquals("最近看的", views.dramaCode);
    }
}
