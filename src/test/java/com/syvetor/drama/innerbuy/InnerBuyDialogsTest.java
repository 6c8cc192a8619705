/*
 * Drives the buy page's stay dialog and three standalone dialogs under Robolectric, logging
 * callbacks by name into one list and moving the paused main-looper clock forward so that delayed
 * dismissals take effect before isShowing is checked. Every test builds its dialogs on the fresh
 * activity from setUp, and tearDown resets the test group on the UserGroupTestManager singleton,
 * because that state outlives each test instance.
 */
package com.syvetor.drama.innerbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.util.UserGroupTestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The purchase page's keep-user and terms dialogs. */
@RunWith(RobolectricTestRunner.class)
public class InnerBuyDialogsTest {

    private AppCompatActivity activity;
    /**
     * Filled in call order by record runnables and the buy page's callback, then compared through
     * toString, e.g. "[show, pay, ad]".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        JobTestSupport.start();
        // setup() takes the activity through create, start and resume, so dialogs shown on it have
        // a window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The manager is a process-wide singleton, so the group set by a test would otherwise leak
        // into the next one.
        UserGroupTestManager.getInstance().setThirdTestGroup("");
    }

    private void idle(long millis) {
        // Runs every main-looper task that falls due within the given span; dialogs that close on
        // a posted delay are still showing until this is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Runnable record(String name) {
        // Each run appends the same name again, so a callback fired twice shows up twice in calls.
        return () -> calls.add(name);
    }

    @Test
    public void backOnTheBuyPageShowsTheStayDialogOnceAndLeavingClosesThePage() {
        UserGroupTestManager.getInstance().setThirdTestGroup(""); // the (hidden, so empty) test-group marker
        DramaInnerBuyFragment page =
                (DramaInnerBuyFragment) ARouter.getInstance().build("/Drama/DramaInnerBuyFragment").navigation();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container_fl);
        activity.setContentView(container);
        try {
            // Adding the page is expected to throw HandlerException from the route built in
            // DramaCustomer1Dialog.showFirstPage; the test catches it and then relies on
            // page.getView() being set anyway.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_fl, page).commitNow();
            fail("DramaCustomer1Dialog.showFirstPage builds a hidden (empty) route");
        } catch (HandlerException expected) {
        }
        // The close callback is set only after the add, so nothing during onViewCreated can reach
        // it.
        page.setMInnerBuyCallback(new AbDramaInnerBuyFragment.InnerBuyCallback() {
            @Override
            public void onInnerBuyResult(Fragment f, boolean success) {
                calls.add("close:" + success);
            }
        });

        // The first back press shows the stay dialog instead of closing the page, which is why
        // calls is still empty below.
        page.getView().findViewById(R.id.back_view).performClick();
        DramaInnerBuyStayDialog stay = (DramaInnerBuyStayDialog) ShadowDialog.getLatestDialog();
        assertTrue(stay.isShowing());
        stay.setExpireTime("00:09:59");
        assertEquals("00:09:59", ((TextView) stay.findViewById(R.id.expire_time_tv)).getText().toString());
        assertTrue(calls.isEmpty());

        // Cancel closes the page as unpaid, but the dialog only goes away once its posted
        // dismissal has run, hence the idle first.
        stay.findViewById(R.id.cancel_tv).performClick();
        idle(1000);
        assertFalse(stay.isShowing());
        assertEquals("[close:false]", calls.toString());

        // A second back press goes straight to the close callback: the latest dialog is still the
        // first one, so no new stay dialog is created.
        page.onBackPressed();
        assertEquals("[close:false, close:false]", calls.toString());
        assertTrue(ShadowDialog.getLatestDialog() == stay);
    }

    @Test
    public void playStayDialogOffersPayingNowOrWatchingAnAd() {
        DramaInnerPlayStayDialog dialog = new DramaInnerPlayStayDialog(activity);
        dialog.setOnShowCallback(record("show"));
        dialog.setOnPayCallback(record("pay"));
        dialog.setOnLookGGUseCallback(record("ad"));
        dialog.setOnCloseCallback(record("close"));
        dialog.setButtonDesc("pay 9.9");
        dialog.show();
        dialog.setExpireTime("00:01:00");
        assertEquals("pay 9.9", ((TextView) dialog.findViewById(R.id.sure_tv)).getText().toString());
        assertEquals("00:01:00", ((TextView) dialog.findViewById(R.id.expire_time_tv)).getText().toString());

        // Pay logs "pay" but leaves the dialog up; cancel logs "ad" and closes it, giving [show,
        // pay, ad].
        dialog.findViewById(R.id.sure_tv).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_tv).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals("[show, pay, ad]", calls.toString());

        // Showing again fires the show callback a second time; close_iv then logs "close" without
        // "ad".
        dialog.show();
        dialog.findViewById(R.id.close_iv).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals("[show, pay, ad, show, close]", calls.toString());
    }

    @Test
    public void customerDialogCountsDownBeforeItsSecondPageLetsThePaymentGoOn() {
        DramaCustomer1Dialog dialog = new DramaCustomer1Dialog(activity);
        // DramaCustomer1Dialog is a view set as the content, not a Dialog, so its state is read
        // through getVisibility.
        activity.setContentView(dialog);
        try {
            dialog.showFirstPage(activity, record("pay"));
            fail("showFirstPage builds the web page's hidden (empty) route");
        } catch (HandlerException expected) {
        }
        // Right after the first page's failed navigation the dialog does not take the back press.
        assertFalse(dialog.handleBackPressed());

        dialog.showSecondPage(null, "test");
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(R.id.view_one_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_two).getVisibility());
        idle(1000);
        // One second after the second page opened, the button does nothing; after 3 more seconds
        // (4 in all) it hides the dialog and runs the pay callback once.
        dialog.findViewById(R.id.view_two_button).performClick();
        assertTrue(calls.isEmpty());
        idle(3000);
        dialog.findViewById(R.id.view_two_button).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertEquals("[pay]", calls.toString());
    }

    @Test
    public void termsDialogStopsOnItsHiddenLinkColour() {
        DramaPlayTipDialog dialog = new DramaPlayTipDialog(activity);
        try {
            // The RuntimeException is expected from Color.parseColor called inside
            // getVipAndSubscribeProtocolSpanB while the dialog builds its text.
            dialog.show();
            fail("the terms text's link colour is a hidden (empty) string");
        } catch (RuntimeException expected) {
            assertTrue(stackHas(expected, "DramaPlayTipDialog.getVipAndSubscribeProtocolSpanB"));
            assertTrue(stackHas(expected, "android.graphics.Color.parseColor"));
        }
    }

    /**
     * Matches a substring of each frame's toString, which has the form
     * "package.Class.method(File.java:n)", so a simple class name plus method is enough to match.
     */
    private static boolean stackHas(Throwable t, String frame) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.toString().contains(frame)) {
                return true;
            }
        }
        return false;
    }
}
