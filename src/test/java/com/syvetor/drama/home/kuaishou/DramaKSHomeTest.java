package com.syvetor.drama.home.kuaishou;

import static com.syvetor.drama.home.DramaHomeTabTest.runUntil;
import static com.syvetor.drama.play.PlayTestSupport.get;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static com.syvetor.drama.play.PlayTestSupport.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hh.pangle.center.PangleContentADHelper;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.play.PlayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab on the Kuaishou source. The tube page is opened with the free-episode limit from the server's
 * unlock config, unless the user's membership works. (Nothing on this path asks for the privacy consent.)
 */
@RunWith(RobolectricTestRunner.class)
public class DramaKSHomeTest {

    private final Object loader = get(PangleContentADHelper.Companion.getInstance(), "dramaKsLoader");

    @Before
    public void setUp() {
        JobTestSupport.start();
        set(loader, "tubeParam", null); // the loader keeps the first page's settings for the process
    }

    @After
    public void tearDown() {
        set(loader, "tubeParam", null);
        PlayTestSupport.reset();
    }

    private DramaKSHomeFragment openTab(String memberInfo) {
        serverAnswer("{\"configInfo\":{\"unlockEpisodeConfigInfo\":{\"globalUnlockEpisode\":3}}" + memberInfo + "}");
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        DramaKSHomeFragment tab = new DramaKSHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        runUntil(() -> tab.getKsTubePageFragment() != null);
        PlayTestSupport.idle();
        return tab;
    }

    private int freeEpisodes() {
        return (Integer) get(get(loader, "tubeParam"), "freeEpisodeCount");
    }

    /** From the tab's start: the stand-in's (empty) tube page is put in place with the server's free-episode limit. */
    @Test
    public void tubePageOpensWithTheFreeEpisodeLimit() {
        DramaKSHomeFragment tab = openTab("");
        assertEquals(3, freeEpisodes());
        assertTrue(tab.getChildFragmentManager().getFragments().contains(tab.getKsTubePageFragment()));
        assertEquals(R.id.container_layout, tab.getKsTubePageFragment().getId());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.page_loading).getVisibility());
        // a view made again (detached and back) is the one that gets the withdraw button's click
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        assertTrue(tab.getView().findViewById(R.id.withdraw_tv).hasOnClickListeners());
    }

    @Test
    public void workingMembershipLiftsTheLimit() {
        openTab(",\"memberInfo\":{\"userMemberInfo\":{\"memberType\":20}}");
        assertEquals(Integer.MAX_VALUE, freeEpisodes());
    }
}
