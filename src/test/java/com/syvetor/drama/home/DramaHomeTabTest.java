package com.syvetor.drama.home;

import static com.syvetor.drama.play.PlayTestSupport.get;
import static com.syvetor.drama.play.PlayTestSupport.pangleStarted;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.exception.HandlerException;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.PlayTestSupport;
import com.syvetor.drama.search.DramaSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DramaItem;
import unnamed.DramaScript;
import unnamed.UserInfo2.ConfigInfo.DramaTypeConfig.SpecialIdxConfig;

/**
 * The home tab on the Pangle source. The server's answer (balance, watch history, the heat types) is handed
 * to DataCenter's own parser (the app can't read the stand-in's answers: hidden keys); the dramas come from the
 * Pangle stand-in's catalogue once the SDK is up (behind the privacy consent).
 */
@RunWith(RobolectricTestRunner.class)
public class DramaHomeTabTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    @After
    public void tearDown() {
        drain();
        PlayTestSupport.reset();
    }

    /** Runs the main looper until done (background threads hand over to it); collects what its tasks threw. */
    public static List<Throwable> runUntil(BooleanSupplier done) {
        List<Throwable> thrown = new ArrayList<>();
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                PlayTestSupport.idle();
                Thread.sleep(10);
            } catch (RuntimeException e) {
                thrown.add(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return thrown;
    }

    /** Runs what is left on the main looper, whatever it throws. */
    public static void drain() {
        for (int i = 0; i < 50; i++) {
            try {
                PlayTestSupport.idle();
                return;
            } catch (RuntimeException ignored) {
                // a hidden colour of a row bound late; the test already checked where the job stops
            }
        }
    }

    public static boolean stoppedIn(List<Throwable> thrown, String method) {
        for (Throwable t : thrown) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (float y = fromY + 20; y <= toY; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * From the tab's start: balance and recent watch fill the header; the heat-type lists reach the view pager, whose
     * tab titles stop on Color.parseColor with a hidden colour (updateTabTextView). Pull to refresh asks again; a tap on
     * a drama goes to DramaPlayActivity.openDramaPlay, which stops on ARouter.build with a hidden route.
     */
    @Test
    public void homeTabShowsBalanceHistoryAndHeatTypes() {
        pangleStarted(app);
        serverAnswer("{\"userMode\":\"1\",\"balanceInfo\":{\"balance\":1.5},\"viewDramaDetails\":[{\"id\":\"10003\","
                + "\"lastViewNo\":2}],\"configInfo\":{\"dramaTypeConfigs\":[{\"type\":0,\"typeName\":\"hot\"}]}}");
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        DramaHomeFragment home = new DramaHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View view = home.getView();
        ViewPager2 pager = view.findViewById(R.id.drama_view_pager);
        RecyclerView recent = view.findViewById(R.id.recent_watch_recycler_view);
        List<Throwable> thrown = runUntil(() -> pager.getAdapter() != null && recent.getChildCount() > 0);

        assertEquals("1.5", ((TextView) view.findViewById(R.id.amount_tv)).getText().toString());
        assertEquals("长河落日", ((TextView) recent.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals(1, pager.getAdapter().getItemCount());
        assertTrue(stoppedIn(thrown, "updateTabTextView"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.page_loading).getVisibility());

        SmartRefreshLayout refresh = view.findViewById(R.id.refresh_layout);
        Object pagesBefore = pager.getAdapter();
        TabLayout tabs = view.findViewById(R.id.drama_tab_layout);
        int tabListeners = ((List<?>) get(tabs, "selectedListeners")).size();
        drag(refresh, 10, 800);
        runUntil(() -> pager.getAdapter() != pagesBefore);
        assertNotSame(pagesBefore, pager.getAdapter());
        // the new lists replace the old tab links: no listener is added by a refresh
        assertEquals(tabListeners, ((List<?>) get(tabs, "selectedListeners")).size());
        assertEquals("刷新完成", ((TextView) ((ViewGroup) refresh.getChildAt(0)).getChildAt(0)).getText().toString());

        view.findViewById(R.id.search_ll).performClick();
        assertEquals(DramaSearchActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertThrows(HandlerException.class, () -> recent.getChildAt(0).performClick());

        // a view made again (detached and back) subscribes again to balance refreshes
        host.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(home));
        host.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(home));
    }

    /** A heat-type page whose view is made again (paged away and back) sets up the list of its new view. */
    @Test
    public void heatTypePageSetsUpTheListOfItsNewView() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        DramaHomeDetailFragment page = DramaHomeDetailFragment.Companion.newInstance("hot");
        page.setDramaList(Collections.emptyList());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        assertNotNull(list.getAdapter());
        assertNotNull(list.getLayoutManager());
    }

    /**
     * The other home style (DramaHomeFragmentB) stops while building its view: the host window reports no status bar,
     * and the fallback dimension's name is hidden (StatusBarUtils2.initStatusBarHeight, getDimensionPixelSize(0)).
     */
    @Test
    public void homeStyleBStopsOnTheHiddenStatusBarDimension() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        DramaHomeFragmentB home = new DramaHomeFragmentB();
        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class, () ->
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow());
        assertTrue(stoppedIn(List.of(stop), "initStatusBarHeight"));
        home.getView().findViewById(R.id.search_icon_v).performClick();
        assertEquals(DramaSearchActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static DramaItem drama(long id, String type) {
        DramaItem item = new DramaItem();
        item.gzdpDrama = new DramaScript();
        item.gzdpDrama.id = id;
        item.gzdpDrama.title = "d" + id;
        item.gzdpDrama.type = type;
        return item;
    }

    private static SpecialIdxConfig at(long id, int idx) {
        SpecialIdxConfig config = new SpecialIdxConfig();
        config.id = String.valueOf(id);
        config.idx = idx;
        return config;
    }

    private static List<Long> ids(List<? extends DramaItem> items) {
        List<Long> ids = new ArrayList<>();
        for (DramaItem item : items) {
            ids.add(item.gzdpDrama.id);
        }
        return ids;
    }

    /** The list of one heat type: type 0 takes every drama, others those of the type; excluded ids left out; fixed places. */
    @Test
    public void heatTypeListTakesTypeLeavesExcludedAndKeepsFixedPlaces() {
        DataCenter center = DataCenter.Companion.getInstance();
        List<DramaItem> catalogue = Arrays.asList(drama(1, "a"), drama(2, "b"), drama(3, "a"), drama(4, "a"));
        List<String> none = Collections.emptyList();
        assertEquals(Arrays.asList(1L, 3L, 4L), ids(center.createItems(List.of("2"), 0, "x", null, catalogue)));
        assertEquals(Arrays.asList(1L, 3L, 4L), ids(center.createItems(none, 5, "a", null, catalogue)));
        // the server's idx is the 1-based place in the list; past the end the drama goes last
        assertEquals(Arrays.asList(4L, 1L, 3L), ids(center.createItems(none, 5, "a", List.of(at(4, 1)), catalogue)));
        assertEquals(Arrays.asList(3L, 1L, 4L), ids(center.createItems(none, 5, "a", List.of(at(1, 2)), catalogue)));
        assertEquals(Arrays.asList(3L, 4L, 1L), ids(center.createItems(none, 5, "a", List.of(at(1, 9)), catalogue)));
    }
}
