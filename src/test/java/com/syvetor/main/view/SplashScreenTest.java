/*
 * Drives the launcher's splash activity through its consent dialog and checks what each answer
 * leaves behind. setUp rebuilds the process start: it clears the once-per-process flags, runs
 * AppInitializer.onCreate and then setLaunchConfig, whose NullPointerException is swallowed so the
 * test can go on. Each test gets the showing dialog from consentDialog, clicks one button and
 * idles the main looper. It then checks the stored consent, Umeng's init flag, the component init
 * controller and whether MainActivity was started. tearDown clears the start flag and Umeng's flag
 * so neither leaks into the next test.
 */
package com.syvetor.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.main.MainActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppInitializer;
import unnamed.AppInitializerTest;
import unnamed.AppPrefs;
import unnamed.InitConfig;

/** The cold start through the launcher (consent, splash ad, main page). */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        JobTestSupport.start();
        // Both resets must come before onCreate, or the start would see flags left set by an
        // earlier test in this JVM and skip its work.
        AppInitializerTest.freshProcess();
        AppInitializerTest.resetStart();
        // what App.onCreate does before it stops in DisplayHelper.init (hidden system-service name)
        AppInitializer.getInstance().onCreate();
        try {
            // Whatever setLaunchConfig set before the exception stays in effect, which is the
            // state the splash screen starts from.
            AppInitializer.getInstance().setLaunchConfig(new InitConfig());
        } catch (NullPointerException stop) {
        }
    }

    @After
    public void tearDown() throws Exception {
        AppInitializerTest.resetStart();
        // UMConfigure.isInit is static, and test order is not fixed; left true, it would break the
        // decline test's check that Umeng is off.
        UMConfigure.isInit = false;
    }

    /**
     * Set by consentDialog so the tests can read the started intent and the finishing state after
     * the click.
     */
    private SplashScreen splash;

    private AlertDialog consentDialog() {
        // setup() runs create, start and resume, so the dialog has to be showing by the time it
        // returns; the cast fails if the latest dialog is not an AlertDialog.
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no consent stored beforehand, a true after the click can only come from the click
        // itself.
        assertFalse(AppPrefs.getInstance().isPrivacyAgreed());
        return dialog;
    }

    @Test
    public void agreeingStartsSdksAndAFailedSplashAdLeadsToMain() {
        AlertDialog dialog = consentDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // no clock advance: the ad stand-in fails at once

        assertTrue(AppPrefs.getInstance().isPrivacyAgreed());
        assertTrue(UMConfigure.isInit);
        assertTrue(ComponentManager.Companion.getInstance().getInitController().isInitAllowed());
        // getNextStartedActivity returns null if nothing was started, so this line also fails with
        // a NullPointerException when agreeing opens no page.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningLeavesWithSdksOff() {
        AlertDialog dialog = consentDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // A null intent means declining closes the splash without opening any other page.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(AppPrefs.getInstance().isPrivacyAgreed());
        assertFalse(UMConfigure.isInit);
        assertFalse(ComponentManager.Companion.getInstance().getInitController().isInitAllowed());
    }
}
