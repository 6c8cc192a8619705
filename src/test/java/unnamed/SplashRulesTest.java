package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.drama.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cold start's rules: the splash ad's primary/backup slots, and the hot start's background check. */
@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {

    @Before
    public void setUp() {
        JobTestSupport.start();
    }

    /** Counts the fallbacks (the splash then goes on to the main page). */
    private static int[] fallbacks(AdLoadManager manager) {
        int[] count = {0};
        manager.setCallback(new AdLoadManager.AdCallback() {
            public void onAdLoaded() { }
            public void onAdStateChanged(boolean isVisible) { }
            public void onAdFallback() { count[0]++; }
            public void onAdImpression() { }
            public void onAdSwitched() { }
            public void onAdClosed() { }
        });
        return count;
    }

    @Test
    public void splashAdFallsBackOnlyOnceEverySlotHasFailed() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // each slot's load reports its failure twice (prepare and load), in the order the slots were loaded
        AdLoadManager single = new AdLoadManager();
        int[] singleFallbacks = fallbacks(single);
        single.loadAd(page, "primary", null, new FrameLayout(page));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, singleFallbacks[0]);
        shadowOf(Looper.getMainLooper()).idle();

        AdLoadManager pair = new AdLoadManager();
        int[] pairFallbacks = fallbacks(pair);
        pair.loadAd(page, "primary", "backup", new FrameLayout(page));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, pairFallbacks[0]); // the backup slot is still loading
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, pairFallbacks[0]);
    }

    @Test
    public void goingToBackgroundStopsOnTheHiddenKeyTheUsageTimerWrote() {
        AppForegroundMonitor monitor = AppForegroundMonitor.getInstance();
        while (AppForegroundMonitor.getActivityCount(monitor) > 0) {
            AppForegroundMonitor.decrementActivityCount(monitor);
        }
        AppForegroundMonitor.setLastStopTime(monitor, -1);
        monitor.registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, AppForegroundMonitor.getActivityCount(monitor));
        page.pause();
        // UsageTimer.stop stores the usage time under a hidden key; the monitor then reads the same (empty) key as a
        // boolean, so the background time the hot splash needs is never compared
        assertThrows(ClassCastException.class, page::stop);
        assertEquals(0, AppForegroundMonitor.getActivityCount(monitor));
    }
}
