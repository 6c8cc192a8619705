/*
 * Tests the drama search screen and its presenter: opening the screen from another activity,
 * matching titles against the catalogue set up by PlayTestSupport, and search history kept by
 * SearchFlowLayout and AppUsageStore. The anonymous DramaSearchView collects the presenter's
 * result and record callbacks into two lists. Tests poll those lists with runUntil, because
 * non-empty searches and record loads answer later. Teardown empties the stored history and resets
 * the play support, so each test begins with no records.
 */
package com.syvetor.drama.search;

import static com.syvetor.drama.home.DramaHomeTabTest.runUntil;
import static com.syvetor.drama.play.PlayTestSupport.pangleStarted;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static com.syvetor.drama.play.PlayTestSupport.stopOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.play.PlayTestSupport;
import com.syvetor.drama.view.SearchFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppUsageStore;
import unnamed.DramaItem;
import unnamed.DramaSearchView;

/** Search by title over the cached Pangle catalogue, with stored history. */
@RunWith(RobolectricTestRunner.class)
public class DramaSearchTest {

    /**
     * Set in setUp from JobTestSupport.start and used both to build views and to start the
     * catalogue.
     */
    private Application app;
    /**
     * One entry per result callback, so its size counts how many searches have answered so far.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<Object> records = new ArrayList<>();

    private final DramaSearchView view = new DramaSearchView() {
        @Override
        public void searchDramaResultCallback(List<? extends DramaItem> data) {
            // A copy is kept so the assertions read the list as it was at callback time, whatever
            // happens to the passed list afterwards.
            results.add(new ArrayList<>(data));
        }

        @Override
        public void searchDramaTipCallback(List<? extends DramaItem> data) {
        }

        @Override
        public void searchRecordListCallback(List<String> data) {
            // Stores the passed list itself, one entry per callback, which is why the history test
            // compares against a list of lists.
            records.add(data);
        }

        @Override
        public void guestYouLikeDramaListCallback(List<? extends DramaItem> data) {
        }

        @Override
        public void allSeeDramaListCallback(List<? extends DramaItem> data) {
        }
    };

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    @After
    public void tearDown() {
        AppUsageStore.INSTANCE.saveHistoryList(new ArrayList<>());
        PlayTestSupport.reset();
    }

    /** From the home tab's search bar: the screen gets its presenter and layout, then stops on a hidden colour. */
    @Test
    public void searchScreenOpensFromTheHomeSearchBar() {
        AppCompatActivity home = Robolectric.setupActivity(AppCompatActivity.class);
        // The companion helper only leaves an intent on the calling activity; the test builds the
        // search screen from that intent itself.
        DramaSearchActivity.Companion.startActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<DramaSearchActivity> screen = Robolectric.buildActivity(DramaSearchActivity.class, intent);
        // setup is expected to throw. The stack trace is kept so the test can find the parseColor
        // frame and check that its caller is initView, which runs after the presenter and layout
        // are set.
        StackTraceElement[] stop = assertThrows(StringIndexOutOfBoundsException.class, screen::setup).getStackTrace();
        int at = 0;
        // The scan assumes parseColor is on the trace; if it were missing, the index would run
        // past the end of the array.
        while (!stop[at].getMethodName().equals("parseColor")) {
            at++;
        }
        assertEquals("initView", stop[at + 1].getMethodName());
        // get() still returns the half-built activity, so the fields set before the failure can be
        // checked.
        assertNotNull(screen.get().presenter);
        assertNotNull(screen.get().findViewById(R.id.input_et));
    }

    /**
     * Joins the titles of one result list with a ';' after each, so an empty result gives "" and a
     * single match gives "雾港来信;".
     */
    private String titles(int index) {
        StringBuilder text = new StringBuilder();
        for (Object item : (List<?>) results.get(index)) {
            text.append(((DramaItem) item).gzdpDrama.title).append(';');
        }
        return text.toString();
    }

    /** Title match over the catalogue; an empty query answers an empty list at once; recommendations ask the server. */
    @Test
    public void searchMatchesTitlesAndAnEmptyQueryFindsNothing() {
        pangleStarted(app);
        serverAnswer("{}");
        DramaSearchPresenter presenter = new DramaSearchPresenter(view);
        // The empty query answers at once: results already has one entry, without any polling.
        presenter.searchDrama("", "");
        assertEquals(1, results.size());
        assertEquals("", titles(0));
        presenter.searchDrama("港", "");
        // Non-empty queries answer later, so the test waits for a new entry before reading it.
        runUntil(() -> results.size() == 2);
        assertEquals("雾港来信;", titles(1));
        presenter.searchDrama("不在", "");
        runUntil(() -> results.size() == 3);
        assertEquals("", titles(2));
        // The recommendation load is checked only for where it stops, the request by ids on
        // DramaNetModel, as stopOf reports it.
        assertEquals("DramaNetModel.requestDramaByIds", stopOf(presenter::loadRecommendDramas));
    }

    /** History: newest first, no blanks or repeats, kept in the app's store and read back; cleared on request. */
    @Test
    public void historyIsStoredNewestFirstAndCleared() {
        SearchFlowLayout flow = new SearchFlowLayout(app);
        assertTrue(flow.addTag("雾港"));
        // addTag refuses a blank tag and then a repeat by returning false; only the two distinct
        // titles are kept.
        assertFalse(flow.addTag(" "));
        assertFalse(flow.addTag("雾港"));
        assertTrue(flow.addTag("青瓦"));
        DramaSearchPresenter presenter = new DramaSearchPresenter(view);
        // getTags lists the newest first, so the stored history reads 青瓦 before 雾港.
        presenter.saveSearchRecords(flow.getTags());
        // The save finishes only after idling, so the store is read after this call.
        PlayTestSupport.idle();
        assertEquals(List.of("青瓦", "雾港"), AppUsageStore.INSTANCE.getHistoryList());
        presenter.loadSearchRecords();
        runUntil(() -> !records.isEmpty());
        assertEquals(List.of(List.of("青瓦", "雾港")), records);
        presenter.clearSearchRecords();
        PlayTestSupport.idle();
        assertEquals(List.of(), AppUsageStore.INSTANCE.getHistoryList());
    }

    /** Searches that come before the record row is drawn again keep the ten newest records, newest first. */
    @Test
    public void searchesBeforeTheRowIsDrawnKeepTheTenNewestRecords() {
        SearchFlowLayout flow = new SearchFlowLayout(app);
        // Eleven tags, t0 to t10, are added and each add succeeds, yet ten remain: the oldest, t0,
        // is dropped, leaving t10 first and t1 last.
        for (int i = 0; i <= 10; i++) {
            assertTrue(flow.addTag("t" + i));
        }
        assertEquals(10, flow.getTags().size());
        assertEquals("t10", flow.getTags().get(0));
        assertEquals("t1", flow.getTags().get(9));
    }
}
