package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syvetor.basis.componentprovider.syh.bean.ValidCache;
import com.syvetor.drama.JobTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import unnamed.AdVideoInfo;
import unnamed.CacheStore;
import unnamed.StorageProvider;
import unnamed.TimeStat;
import unnamed.ValueChecker;

/** Radar red packets (RadarRedPacketsCenter over AHighEcpmPool's cached high-eCPM ads). */
@RunWith(RobolectricTestRunner.class)
public class RadarRedPacketsTest {

    private RadarRedPacketsCenter radar;

    @Before
    public void setUp() {
        JobTestSupport.start();
        radar = RadarRedPacketsCenter.Companion.getInstance();
    }

    @After
    public void tearDown() {
        radar.stopScanning();
        radar.setOnCheckRedPacket(null);
        // the ad stats share the store and the (hidden, so empty) key of the app's counters: take them back
        StorageProvider.getInstance().getStore("").remove("");
    }

    /**
     * From its start: scanning asks the high-eCPM pool for its cached ads, now and every 60 s; the ad network's
     * stand-in caches none, so no red packet pops. The big video behind a red packet fails to load here, and the
     * radar is told the video closed without a reward.
     */
    @Test
    public void scanningPopsNoRedPacketWithoutCachedAdsAndAFailedVideoClosesUnrewarded() {
        List<ValidCache> popped = new ArrayList<>();
        radar.setOnCheckRedPacket((delay, cache, done) -> {
            popped.add(cache);
            return Unit.INSTANCE;
        });
        radar.startScanning();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(popped.isEmpty());
        assertFalse(radar.pollNextRedPacket());
        // stopped before its minute is up, the timed scan does not run
        radar.startScanning();
        radar.stopScanning();
        List<Set<ValidCache>> scans = new ArrayList<>();
        radar.setOnSetUpdated(pending -> {
            scans.add(pending);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        radar.setOnSetUpdated(null);
        assertTrue(scans.isEmpty());

        List<String> closed = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        radar.startWatchBigVideo(activity, new ValidCache("a", 90.0, null), 1, 0, result -> {
            closed.add(result);
            return Unit.INSTANCE;
        });
        idle();
        assertEquals(1, closed.size());
        assertNull(closed.get(0));
    }

    /** A cached ad counts as high-eCPM when it reaches the eCPM of the interval the reward-video count falls in. */
    @Test
    public void highEcpmThresholdOfThePlayCountInterval() {
        AdVideoInfo firstFive = new AdVideoInfo();
        firstFive.startVideoTimes = 1;
        firstFive.endVideoTimes = 5;
        firstFive.ecpm = "50";
        List<AdVideoInfo> intervals = List.of(firstFive);

        CacheStore.saveValue("{\"rewardVideoFinishCount\":5}");
        assertTrue(ValueChecker.isValueAboveThreshold(intervals, null, "50"));
        assertFalse(ValueChecker.isValueAboveThreshold(intervals, null, "49.99"));
        CacheStore.saveValue("{\"rewardVideoFinishCount\":6}");
        assertFalse(ValueChecker.isValueAboveThreshold(intervals, null, "500"));

        // before any reward video is recorded, the recent eCPMs are empty: the average is not reached
        CacheStore.saveValue("{\"rewardVideoFinishCount\":6,\"lastRewardVideoEcpms\":\"\"}");
        TimeStat lastOne = new TimeStat();
        lastOne.recentTimes = 1;
        lastOne.beyondPercent = "1";
        assertFalse(ValueChecker.isValueAboveThreshold(intervals, lastOne, "500"));
    }
}
