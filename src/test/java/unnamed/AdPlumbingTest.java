/*
 * Checks the ad plumbing with no real ad network. It covers the startup registration of the
 * Kuaishou source and the display controller's timeout. It also covers the compare load center,
 * the tab-switch decision, the splash AdLoadManager fallback, and the reward wrapper with the
 * high-eCPM pool. Most tests share the recorder, which appends "loaded" or "failed:<message>" to
 * events, so the checks compare exact lists. idleFor moves the main looper's clock forward and
 * runs what falls due in that span. idleFor(0) runs only what is due now, which keeps an immediate
 * failure apart from any later timeout firing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.startup.InitializationProvider;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.a.ACompareLoadCenter;
import com.syvetor.drama.a.AHighEcpmPool;
import com.syvetor.drama.util.TabSwitchUtil;
import com.syvetor.hostservice.AdNetworkStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.talratra.guang.adsource.kuaishousource.KuaishouSourceInitializer;

@RunWith(RobolectricTestRunner.class)
public class AdPlumbingTest {

    private Application app;
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();   // hidden store ids and keys: one shared store
    }

    /** Records load results under the names the app's listeners use. */
    private final AdListenerAdapter recorder = new AdListenerAdapter() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String message) {
            events.add("failed:" + message);
        }
    };

    private static void idleFor(long seconds) {
        // Advancing the looper's clock is what fires delayed timeouts; a plain idle would never
        // reach them.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void startupRegistersTheKuaishouSourceAndAdsFailOverTheStandIn() {
        // the manifest's androidx.startup provider, started as the platform starts it, runs the initializer
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        List<AdSourceInfo> sources = AdSourceRegistry.getSources();
        // The match needs all four fields, so a source registered with other loader classes or
        // another version does not count.
        assertTrue(sources.stream().anyMatch(s -> "3.0.0.2".equals(s.versionName) && s.versionCode == 30002
                && s.loaderClass == KuaishouLoader.class && s.feedLoaderClass == KuaishouFeedLoader.class));

        AdDisplayController controller = new AdDisplayController(app, "slot", recorder);
        // 3000 ms timeout: idleFor(0) delivers the network failure at once, and idleFor(5) passes
        // the 3 s mark, so a second event would mean the timeout still fired.
        controller.showWithTimeout(3000);
        idleFor(0);
        assertEquals(List.of("failed:" + AdNetworkStandIn.NO_AD_NETWORK), events);
        idleFor(5);                                      // the failure cancelled the timeout
        assertEquals(1, events.size());
        assertFalse(controller.isAdReady());
    }

    @Test
    public void compareCenterReportsOnceEveryAdHasFailed() {
        ACompareLoadCenter.CompareParams params = new ACompareLoadCenter.CompareParams();
        LinkedHashMap<String, ACompareLoadCenter.CompareParams.Metric> metrics = new LinkedHashMap<>();
        metrics.put("video", new ACompareLoadCenter.CompareParams.Metric());
        metrics.put("popup", new ACompareLoadCenter.CompareParams.Metric());
        // Two metrics, both bound to fail; the center reports one "failed:" with an empty message
        // only after all of them have failed.
        params.setMetrics(metrics);
        params.setListener(recorder);
        ACompareLoadCenter.getInstance().startCompare(params);
        idleFor(0);
        assertEquals(List.of("failed:"), events);
        // Six more seconds with no new event show that the center does not report again once it
        // has given its result.
        idleFor(6);
        assertEquals(1, events.size());

        events.clear();
        ACompareLoadCenter.CompareParams none = new ACompareLoadCenter.CompareParams();
        none.setMetrics(new LinkedHashMap<>());
        none.setListener(recorder);
        // An empty metrics map also fails at once with the same single "failed:" report.
        ACompareLoadCenter.getInstance().startCompare(none);
        idleFor(0);
        assertEquals(List.of("failed:"), events);

        // the tab-switch ad first needs the operate mode from DataCenter, whose app-server request fails before
        // it is sent (device info: hidden window service name), so no decision comes
        List<Boolean> decisions = new ArrayList<>();
        TabSwitchUtil.getInstance().isNeedShowSwitchAd(show -> {
            decisions.add(show);
            return kotlin.Unit.INSTANCE;
        });
        // Ten seconds of looper time pass, and still the callback never runs.
        idleFor(10);
        assertTrue(decisions.isEmpty());
    }

    @Test
    public void splashLoaderFallsBackWhenItsAdsFail() {
        // The fallback has to happen both without a secondary slot (null) and with one ("backup").
        for (String secondary : new String[]{null, "backup"}) {
            List<String> splash = new ArrayList<>();
            AdLoadManager manager = new AdLoadManager();
            manager.setCallback(new AdLoadManager.AdCallback() {
                @Override public void onAdLoaded() { splash.add("loaded"); }
                @Override public void onAdStateChanged(boolean isVisible) { }
                @Override public void onAdFallback() { splash.add("fallback"); }
                @Override public void onAdImpression() { }
                @Override public void onAdSwitched() { splash.add("switched"); }
                @Override public void onAdClosed() { splash.add("closed"); }
            });
            manager.loadAd(app, "splash", secondary, new FrameLayout(app));
            // Called after loadAd, so the timeouts it sets cover the load that has just begun.
            manager.scheduleTimeouts();
            idleFor(30);
            // every failure report of the stand-in (it fails both the preload and the load) ends in the
            // fallback, once all slots have failed; the load timeouts are cleared, so nothing switches later
            assertFalse(splash.isEmpty());
            // The list is the assert message, so a failure shows which callbacks came.
            assertTrue(splash.toString(), splash.stream().allMatch("fallback"::equals));
        }
    }

    @Test
    public void rewardWrapperAndHighEcpmPoolLoadThroughTheStandIn() {
        AdParams params = new AdParams();
        params.setContext(app);
        params.setPlacementId("reward");
        params.setListener(recorder);
        RewardAdWrapper wrapper = new RewardAdWrapper(params);
        wrapper.load();
        idleFor(0);
        assertEquals(List.of("failed:" + AdNetworkStandIn.NO_AD_NETWORK), events);
        // After a failed load the wrapper must not report an ad as ready.
        assertFalse(wrapper.isReady());
        // the ad manager's load report may come without a result: the listener is still told, without a fault
        new RewardAdWrapper.AdEventListener(params, wrapper).onAdLoadedInfo(null);

        List<Object> loaded = new ArrayList<>();
        AHighEcpmPool pool = AHighEcpmPool.Companion.getInstance();
        // The pool is a Kotlin singleton, so its callback takes the Kotlin function type and
        // returns Unit.
        kotlin.jvm.functions.Function1<com.syvetor.drama.a.AHighEcpmDramaA, kotlin.Unit> callback = a -> {
            loaded.add(a);
            return kotlin.Unit.INSTANCE;
        };
        pool.addCallback(callback);
        pool.requestAllAds();
        idleFor(6);
        // Removing the callback keeps the shared pool from holding this test's list after the test
        // ends.
        pool.removeCallback(callback);
        assertTrue(loaded.isEmpty());
        // No ad loaded, so the pool keeps no valid cache.
        assertTrue(pool.getValidCaches().isEmpty());
    }
}
