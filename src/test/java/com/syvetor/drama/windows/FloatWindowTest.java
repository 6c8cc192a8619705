/*
 * Tests when the floating web window is laid over pages. DramaCommonWebView attaches its overlay
 * only after the server's operating mode is known, and PopupLifecycleCallbacks decides from each
 * resumed activity whether to ask a FloatWebView to show. The window is a singleton, so teardown
 * hides it and clears the server state to keep one test's overlay out of the next.
 */
package com.syvetor.drama.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.base.activity.BaseTitleBarActivity;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.ServerStateForTests;
import com.syvetor.drama.web.DramaCommonWebView;
import com.syvetor.drama.web.DramaOverallWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.FloatWebView;
import unnamed.PopupLifecycleCallbacks;

/** The floating web window laid over the app's pages. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /** A page with a title bar, as the play page is. */
    public static class TitledPage extends BaseTitleBarActivity {
    }

    /**
     * getInstance returns the shared window, so every test works on the same instance.
     */
    private final DramaCommonWebView window = DramaCommonWebView.getInstance();

    @Before
    public void setUp() {
        JobTestSupport.start();
    }

    @After
    public void tearDown() {
        window.hide();
        ServerStateForTests.clear();
    }

    private static boolean hasOverlay(Activity activity) {
        // Only the content view's direct children are searched for a DramaOverallWebView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof DramaOverallWebView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainPagesWindowWaitsForTheServerConfigAndItsMarkerCheck() {
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The window is bound to the activity before any show request names a page on it.
        window.bind(main);

        window.showWithName(main, "DramaHomeFragment");
        // 100 ms of main-looper time lets a posted show run before the content view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Without an operating mode from the server, no overlay is attached.
        assertFalse(hasOverlay(main));

        // With the operating mode from the server, FloatWindow2.show asks DataCenter.isMatch for its (hidden, so
        // empty) marker, which every mode holds: the window is laid over the page.
        ServerStateForTests.dataCenter("amountText", "mode-from-server");
        window.showWithName(main, "DramaHomeFragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(hasOverlay(main));

        window.open(1, 5, "drama-9");
        // After open with these arguments, isShowing still reports false even though the overlay
        // was attached above.
        assertFalse(window.isShowing());
    }

    @Test
    public void windowFollowsPagesItWasOpenedOnAndTitledPages() {
        List<String> shown = new ArrayList<>();
        Activity plain = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Activity titled = Robolectric.buildActivity(TitledPage.class).setup().get();
        // The fake records the simple name of each activity it is asked to show. isActivityOpened
        // is true only for the plain activity, and only once "marked" is in the list, which lets
        // the test switch that state on at will.
        PopupLifecycleCallbacks callbacks = new PopupLifecycleCallbacks(new FloatWebView() {
            @Override
            public void show(Activity activity) {
                shown.add(activity.getClass().getSimpleName());
            }

            @Override
            public boolean isActivityOpened(Activity activity) {
                return activity == plain && shown.contains("marked");
            }

            @Override
            public void hide() {
            }

            @Override
            public void onActivityCreated(Activity activity) {
            }

            @Override
            public void onActivityVisible(Activity activity) {
            }

            @Override
            public void onPageChanged(Activity activity, String pageName) {
            }

            @Override
            public void onEvent(String eventName) {
            }

            @Override
            public void sendCallback(int state, int ticketAmount, String sceneId) {
            }

            @Override
            public void loadDefault() {
            }

            @Override
            public boolean handleBack() {
                return false;
            }
        });

        callbacks.onActivityResumed(plain);
        // A plain page that the window was not opened on gets no show call.
        assertTrue(shown.isEmpty());
        callbacks.onActivityResumed(titled);
        // A page with a title bar is shown on resume without being opened first.
        assertEquals("[TitledPage]", shown.toString());
        shown.add("marked");
        callbacks.onActivityResumed(plain);
        // Once plain counts as opened, resuming it shows the window there too, after the marker.
        assertEquals("[TitledPage, marked, AppCompatActivity]", shown.toString());
    }
}
