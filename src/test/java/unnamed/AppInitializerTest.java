package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.router.DramaMainBusinessService;
import com.syvetor.main.App;
import com.syvetor.main.view.SplashScreen;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The app's own start (App.onCreate through AppInitializer) and the SDK start behind consent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = App.class)
public class AppInitializerTest {

    /** Once-per-process flags a fresh process starts without: the display metrics' and Umeng's init. */
    public static void freshProcess() throws Exception {
        java.lang.reflect.Field measured = DisplayHelper.class.getDeclaredField("initialized");
        measured.setAccessible(true);
        measured.setBoolean(null, false);
        UMConfigure.isInit = false;
    }

    /** AppInitializer starts the SDKs once per process. */
    public static void resetStart() throws Exception {
        java.lang.reflect.Field started = AppInitializer.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(null, false);
    }

    @Before
    public void setUp() throws Exception {
        freshProcess(); // AppInitializer itself is touched only once App has been created
    }

    @After
    public void tearDown() throws Exception {
        resetStart();
        UMConfigure.isInit = false;
    }

    @Test
    public void appStartStopsInDisplayHelperAndSdksWaitForConsent() throws Exception {
        try {
            RuntimeEnvironment.getApplication();
            fail("App.onCreate ran through");
        } catch (NullPointerException stop) {
            // setLaunchConfig -> DisplayHelper.init: getSystemService(<hidden name>) is null, before its consent check
            assertEquals(DisplayHelper.class.getName(), stop.getStackTrace()[0].getClassName());
        }
        // the 320 px wide screen is two thirds of the 480 px design width
        assertEquals(320, DisplayHelper.scaleWidth(480));
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ComponentManager components = ComponentManager.Companion.getInstance();
        assertEquals(SplashScreen.class.getName(), components.getAppProvider().getLaunchActivityName());
        assertTrue(components.getMainBusinessService() instanceof DramaMainBusinessService);
        assertFalse(AppPrefs.getInstance().isPrivacyAgreed());
        assertFalse(UMConfigure.isInit);
        assertFalse(components.getInitController().isInitAllowed());

        resetStart();
        AppInitializer.getInstance().start(); // what the consent dialog's "agree" runs

        assertTrue(AppPrefs.getInstance().isPrivacyAgreed());
        assertTrue(UMConfigure.isInit);
        assertTrue(components.getInitController().isInitAllowed());
    }
}
