package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.openPlayScreen;
import static com.syvetor.drama.play.PlayTestSupport.pangleDrama;
import static com.syvetor.drama.play.PlayTestSupport.pangleStarted;
import static com.syvetor.drama.play.PlayTestSupport.player;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.viewpager2.widget.ViewPager2;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.play.csj.CSJDramaPlayFragment;
import com.syvetor.drama.play.csj.CSJDramaPlayFragmentDramaDetailResult;
import com.syvetor.drama.util.UserGroupTestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import unnamed.DramaItem;

/** The episode picker (SelectEpisodeDialog with a TabEpisodePageFragment per 21 episodes). */
@RunWith(RobolectricTestRunner.class)
public class SelectEpisodeTest {

    private Application app;
    private CSJDramaPlayFragment player;
    private DramaItem drama;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        serverAnswer(DramaPlayTest.NON_MEMBER);
        DramaPlayActivity screen = openPlayScreen(app);
        player = player(screen);
        pangleStarted(app);
        drama = pangleDrama(app, 10001L, 5);
        player.requestDramaDetailResult(drama);
        idle();
    }

    @After
    public void tearDown() {
        UserGroupTestManager.getInstance().setFirstTestGroup("");
        reset();
    }

    /**
     * From its start, the player's select-episode tap: the picker splits the 60 episodes into tabs of 21 and stops
     * while naming the tabs, on Color.parseColor with a hidden colour.
     */
    @Test
    public void pickerSplitsEpisodesIntoTabsThenStopsOnHiddenColour() {
        Exception stop = assertThrows(Exception.class,
                () -> player.getView().findViewById(R.id.select_episode).performClick());
        assertTrue(Arrays.toString(stop.getStackTrace()).contains("SelectEpisodeDialog.updateTabTextView"));
        ViewPager2 tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tab_episode_view_pager);
        assertEquals(3, tabs.getAdapter().getItemCount());
    }

    /**
     * A picked episode, in the control group (a server group value other than the hidden test-group marker): an
     * unlocked one moves the player to it, a locked one leaves the player where it is.
     */
    @Test
    public void pickedEpisodeMovesThePlayerOnlyWhenUnlocked() {
        UserGroupTestManager.getInstance().setFirstTestGroup("A");
        CSJDramaPlayFragmentDramaDetailResult picked = new CSJDramaPlayFragmentDramaDetailResult(player, drama);
        picked.invoke(drama.getEpisode(4));
        assertEquals(4, player.getGzDPWidget$drama().getCurrentDramaIndex());
        picked.invoke(drama.getEpisode(9));
        assertEquals(4, player.getGzDPWidget$drama().getCurrentDramaIndex());
    }
}
