package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.syvetor.drama.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Analytics over the Sensors SDK, which collects nothing until the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    @Test
    public void eventsWaitForConsentAndEventsWithHiddenNamesAreDropped() throws Exception {
        // AppInitializer.setLaunchConfig's step (App stops just before it): no consent stored, so collection is off
        EventSender.initSensorsData(app);
        // the SDK starts once per JVM; where an earlier test started it after consent, put it back behind the guard
        Method collect = Class.forName("com.sensorsdata.analytics.android.sdk.TrackTaskManager")
                .getDeclaredMethod("setDataCollectEnable", boolean.class);
        collect.setAccessible(true);
        collect.invoke(Class.forName("com.sensorsdata.analytics.android.sdk.TrackTaskManager")
                .getMethod("getInstance").invoke(null), false);
        List<String> events = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> events.add(name));

        // OaidHelper's report is the one event with a plain name; PopTracker's name is hidden (empty)
        app.getSharedPreferences("scenesdkother", 0).edit().clear().commit();
        OaidHelper.requestStartTime = -1;
        OaidManager.setConfig(null);
        new OaidHelper(app).getOaid(app, null);
        PopTracker.trackPageShown("home");
        assertFalse(ConsentedStart.await(() -> !events.isEmpty(), 1000));

        ConsentedStart.run();
        assertTrue(ConsentedStart.await(() -> events.contains("get_oaid"), 10000));
        assertFalse(events.contains(""));
    }
}
