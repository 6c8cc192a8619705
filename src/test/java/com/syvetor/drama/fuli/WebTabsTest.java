/*
 * Adds the Mine and Fuli tab fragments to a fresh activity and records whether the route lookup
 * for their web page stops them with a HandlerException. Each tab's static isFragmentLoadFinish
 * flag is checked around that. The Fuli tab asks for no route until DataCenter holds an operating
 * mode, which the test sets through ServerStateForTests. The second test covers the queues of
 * callbacks that wait for each tab to finish loading. tearDown clears the server state and both
 * flags, so no test starts with a flag left true.
 */
package com.syvetor.drama.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.ServerStateForTests;
import com.syvetor.drama.mine.DramaMineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The Fuli and Mine tabs, each a web page (CommonWebViewFragment) reached through a route. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /**
     * Records the order in which the load-finish callbacks run.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        JobTestSupport.start();
    }

    @After
    public void tearDown() {
        ServerStateForTests.clear();
        DramaFuliFragment.isFragmentLoadFinish.set(false);
        DramaMineFragment.Companion.isFragmentLoadFinish().set(false);
    }

    /** Adds a tab fragment as the main page's tab adapter does and returns what stopped it. */
    private HandlerException showTab(Fragment tab) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fra_container);
        activity.setContentView(container);
        try {
            // commitNow runs the fragment's lifecycle at once and idle runs what it posted; a
            // HandlerException from either is returned, and any other exception fails the test.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fra_container, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (HandlerException stop) {
            return stop;
        }
        return null;
    }

    @Test
    public void tabsAskForTheirWebPageByAHiddenRoute() {
        // Set true beforehand so the assertion after showTab shows that showing the tab resets it.
        DramaMineFragment.Companion.isFragmentLoadFinish().set(true);
        HandlerException mineStop = showTab(new DramaMineFragment());
        assertTrue(mineStop.getMessage().contains("Parameter is invalid"));
        assertFalse(DramaMineFragment.Companion.isFragmentLoadFinish().get());

        // The Fuli tab first asks the operating mode, which comes with the server's answer.
        DramaFuliFragment.isFragmentLoadFinish.set(true);
        // With no operating mode yet the Fuli tab asks for no route and nothing stops it, but its
        // flag is still reset.
        assertEquals(null, showTab(new DramaFuliFragment()));
        assertFalse(DramaFuliFragment.isFragmentLoadFinish.get());

        // amountText is the field that holds the operating mode, so the tab now asks for its route
        // and stops.
        ServerStateForTests.dataCenter("amountText", "mode-from-server");
        HandlerException fuliStop = showTab(new DramaFuliFragment());
        assertTrue(fuliStop.getMessage().contains("Parameter is invalid"));
    }

    @Test
    public void loadFinishCallbacksWaitForThePageThenRunOnce() {
        DramaFuliFragment.isFragmentLoadFinish.set(false);
        DramaFuliFragment.Companion.whenFragmentLoadFinished(() -> add("fuli-1"));
        DramaMineFragment.Companion.runWhenLoaded(() -> add("mine-1"));
        assertTrue(calls.isEmpty());

        // The second run adds nothing, so the first run empties the queue.
        DramaFuliFragment.Companion.runLoadFinishCallbacks();
        DramaFuliFragment.Companion.runLoadFinishCallbacks();
        assertEquals("[fuli-1]", calls.toString());
        // Once the Fuli callbacks have run, a new one runs at once instead of waiting.
        DramaFuliFragment.Companion.whenFragmentLoadFinished(() -> add("fuli-2"));
        assertEquals("[fuli-1, fuli-2]", calls.toString());

        // Mine keeps its own queue, untouched by Fuli's run: notifyLoadFinished runs mine-1, and
        // mine-2 then runs at once.
        DramaMineFragment.Companion.notifyLoadFinished();
        DramaMineFragment.Companion.whenFragmentLoadFinished(() -> add("mine-2"));
        assertEquals("[fuli-1, fuli-2, mine-1, mine-2]", calls.toString());
    }

    /**
     * Returns Unit so it can serve as a Kotlin () -> Unit callback.
     */
    private Unit add(String name) {
        calls.add(name);
        return Unit.INSTANCE;
    }
}
