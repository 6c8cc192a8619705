package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.syvetor.drama.JobTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Device identity (OAID, device id, channel) and the environment checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    private Application app;
    private SharedPreferences oaidPrefs;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        oaidPrefs = app.getSharedPreferences("scenesdkother", 0);
        oaidPrefs.edit().clear().commit();
        OaidHelper.requestStartTime = -1;
        OaidManager.setConfig(null);
        ChannelReader.channel = null;
    }

    @After
    public void tearDown() {
        OaidManager.setConfig(null);
        ChannelReader.channel = null;
    }

    @Test
    public void oaidLookupReportsItsFailureOnceAndUsesAStoredOaid() throws Exception {
        List<String> done = new ArrayList<>();
        // no OAID certificate: MSA's helper, which this build lacks (device not supported)
        new OaidHelper(app).getOaid(app, () -> done.add("oaid"));
        assertTrue(done.isEmpty());
        assertEquals(4, ReportManager.getInstance().getOaidStatus());
        assertTrue(oaidPrefs.getBoolean("key_oaid_has_upload_statistics", false));
        assertFalse(oaidPrefs.getBoolean("key_oaid_has_timeout", false));

        // with a certificate: Shumeng's service, which issues no id here
        OaidManager.setConfig(AdConfig.builder().setOaidCert("cert").build());
        new OaidHelper(app).getOaid(app, () -> done.add("oaid"));
        assertTrue(ConsentedStart.await(() -> OaidHelper.requestStartTime == -1, 3000));
        assertTrue(done.isEmpty());

        // an OAID kept from an earlier run is handed out at once
        oaidPrefs.edit().putString("key_oaid_local", "oaid-1").commit();
        new OaidHelper(app).getOaid(app, () -> done.add("oaid"));
        assertEquals(1, done.size());
        assertEquals("oaid-1", OaidManager.getOaid());
        assertEquals(3, ReportManager.getInstance().getOaidStatus());
    }

    @Test
    public void deviceIdsAreReadOnlyAfterConsent() {
        assertEquals("", DeviceInfoCollector.getDeviceId(app));
        assertEquals("", DeviceInfoCollector.getOaid(app));
        AppPrefs.getInstance().enableSetting();
        // asked now: no IMEI on Android 10+, and the device-id service here knows no OAID
        assertEquals("", DeviceInfoCollector.getDeviceId(app));
        assertNull(DeviceInfoCollector.getOaid(app));
    }

    @Test
    public void channelIsTheSavedIdOrTheDefaultAndNoGroupOrEmulatorMatches() {
        String fallback = String.valueOf(AppConfig4.DEFAULT_CHANNEL_ID);
        assertEquals(fallback, ChannelReader.getChannel(app));
        ChannelReader.saveChannelId(app, 123);
        ChannelReader.channel = null;
        assertEquals("123", ChannelReader.getChannel(app));
        ChannelReader.saveChannelId(app, -1);
        ChannelReader.channel = null;
        assertEquals(fallback, ChannelReader.getChannel(app));

        // the channel and brand lists are hidden (empty) names: no group matches
        assertFalse(DeviceBrandChecker.isChannelGroupOne(app));
        assertFalse(DeviceBrandChecker.isChannelGroupTwo(app));
        assertFalse(DeviceBrandChecker.isPrimaryBrand(app));
        assertFalse(EnvironmentChecker.isEmulator());
        assertTrue(EnvironmentChecker.checkPackageName());
    }
}
