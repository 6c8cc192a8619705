/*
 * Hosts DramaMainFragment from its ARouter route in a resumed AppCompatActivity and checks the
 * state it reaches without any server answer: registered on EventBus, a pager with no adapter,
 * nothing received by AppServerStandIn, and the order in which back presses are handled around the
 * new-user tip. hostedMainFragment is static and package-visible so NewUserFlowTest can host the
 * fragment the same way.
 */
package com.syvetor.drama.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.hostservice.AppServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main tab shell from its route /Drama/DramaMainFragment. */
@RunWith(RobolectricTestRunner.class)
public class DramaMainFragmentTest {

    private ActivityController<AppCompatActivity> host;

    /** The tab shell from its route, hosted as the main business service hosts it in full mode. */
    static DramaMainFragment hostedMainFragment(ActivityController<AppCompatActivity> host) {
        // commitNow creates the view at once; the idle that follows runs what onViewCreated posts
        // to the main looper.
        DramaMainFragment fragment = (DramaMainFragment) ARouter.getInstance().build("/Drama/DramaMainFragment").navigation();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Before
    public void setUp() {
        JobTestSupport.start();
        // The received-request list is shared, so it is cleared before each test for the emptiness
        // check below.
        AppServerStandIn.clear();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Destroying the host takes the activity and its fragment through teardown, so every test
        // begins on a new host.
        host.destroy();
    }

    @Test
    public void tabsWaitOnTheConfigRequest() {
        DramaMainFragment fragment = hostedMainFragment(host);
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        ViewPager2 pager = fragment.requireView().findViewById(R.id.view_pager);
        assertNotNull(pager);
        // the tab request waits on DataCenter's config, whose request stops before the server
        // (DeviceInfo2.getScreenSize: getSystemService(<hidden name>) is null)
        assertNull(pager.getAdapter());
        assertTrue(AppServerStandIn.received().isEmpty());
    }

    @Test
    public void backPressGoesToTheNewUserTipFirst() {
        DramaMainFragment fragment = hostedMainFragment(host);
        // With no tip up, back is not consumed; once the tip is shown the first press closes it,
        // and after that back is not consumed again.
        assertFalse(fragment.onBackPressed());
        fragment.showNewUserTip(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.onBackPressed()); // the tip takes it and closes
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.onBackPressed());
    }
}
