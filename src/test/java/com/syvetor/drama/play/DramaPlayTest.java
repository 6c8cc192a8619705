package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.get;
import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.openPlayScreen;
import static com.syvetor.drama.play.PlayTestSupport.pangleDrama;
import static com.syvetor.drama.play.PlayTestSupport.pangleStarted;
import static com.syvetor.drama.play.PlayTestSupport.player;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static com.syvetor.drama.play.PlayTestSupport.stopOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.csj.CSJDramaPlayFragment;
import com.syvetor.drama.play.csj.CSJDramaPlayFragmentOnVideoPlayCallback1;
import com.syvetor.drama.play.csj.CSJDramaPlayFragmentViewDurationListener;
import com.syvetor.drama.play.ks.KSDramaPlayFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import unnamed.AppUsageStore;
import unnamed.DramaDetailListener;
import unnamed.DramaItem;
import unnamed.DramaScript;
import unnamed.MovieTicketBalance;
import unnamed.TubeInfo;

/** Playback from the Pangle source (play screen + CSJ player) and from the Kuaishou source. */
@RunWith(RobolectricTestRunner.class)
public class DramaPlayTest {

    static final String NON_MEMBER = "{\"currTime\":1000,\"configInfo\":{},\"userStatisticalData\":{},"
            + "\"firstUnlockAwardStatus\":0,\"balanceInfo\":{\"balance\":1.5},"
            + "\"memberInfo\":{\"userMemberInfo\":{\"memberType\":0}}}";

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    @After
    public void tearDown() {
        DataCenter.Companion.getInstance().setRewardConfig(null);
        reset();
    }

    /**
     * From its start: the home list's openDramaPlay builds the play screen's route from a hidden path and stops
     * there; the registered route opens the play screen, whose initView stops on the player's hidden route. The player
     * from its own route then waits for DataCenter's drama detail, whose user-config refresh stops on a hidden system
     * service name; given the drama (as DataCenter hands it over), it builds the Pangle widget. A started video's play
     * report stops on the same hidden name; the watch position is saved when the app goes to the background and when
     * the player closes, with each played interval counted once, for that episode only.
     */
    @Test
    public void pangleDramaPlaysFromItsRoutesAndSavesTheWatchPosition() {
        assertThrows(HandlerException.class, () -> DramaPlayActivity.Companion.openDramaPlay("10001", "", 0, "", app));
        serverAnswer(NON_MEMBER);
        DramaPlayActivity screen = openPlayScreen(app);
        assertSame(screen, screen.presenter.getPage());
        assertNotNull(screen.findViewById(R.id.fl_play_container));
        assertTrue(EventBus.getDefault().isRegistered(screen));
        EventBus.getDefault().unregister(screen);

        CSJDramaPlayFragment player = player(screen);
        assertNull("the drama detail waits for the user config", screen.getDramaItem$drama());

        pangleStarted(app);
        DramaItem drama = pangleDrama(app, 10001L, 5);
        player.requestDramaDetailResult(drama);
        idle();
        assertSame(drama, screen.getDramaItem$drama());
        assertEquals(1, player.getChildFragmentManager().getFragments().size());
        Utils.OnAppStatusChangedListener appStatus =
                (Utils.OnAppStatusChangedListener) get(player, "onAppStatusChangedListener");
        appStatus.onBackground(null);
        assertEquals("nothing played yet, nothing saved", 0L, AppUsageStore.INSTANCE.getViewDuration(drama));

        DramaDetailListener sdk = player.requestDramaDetailOnIGZDPDramaListener(drama);
        assertEquals("DramaNetModel.reportDramaEpisode",
                stopOf(() -> sdk.onVideoStarted(Collections.singletonMap("", 3))));
        sdk.onPlayTimeUpdated(0, 12_000L);
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        appStatus.onBackground(null);
        player.getParentFragmentManager().beginTransaction().remove(player).commitNow();
        long saved = AppUsageStore.INSTANCE.getViewDuration(drama);
        assertTrue("play time reported, plus the time since, once: " + saved, saved >= 17_000L && saved < 18_000L);
        drama.gzdpDrama.current = 4;
        assertEquals(0L, AppUsageStore.INSTANCE.getViewDuration(drama));
    }

    /** The Pangle SDK asks whether an episode is blocked: by the server's lock list, until the server confirms play. */
    @Test
    public void episodeBlockedByServerLockListUntilTheServerConfirmsItsPlay() {
        CSJDramaPlayFragment player = new CSJDramaPlayFragment();
        DramaItem drama = new DramaItem();
        drama.episodes = new java.util.ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            drama.episodes.add(DramaItem.Episode.create(i, i > 5));
        }
        DramaDetailListener sdk = player.requestDramaDetailOnIGZDPDramaListener(drama);
        assertFalse(sdk.isEpisodeBlocked(null, 5, null));
        assertTrue(sdk.isEpisodeBlocked(null, 6, null));
        new CSJDramaPlayFragmentOnVideoPlayCallback1(player, drama, 6).invoke(0);
        assertFalse(sdk.isEpisodeBlocked(null, 6, null));
        assertTrue(sdk.isEpisodeBlocked(null, 7, null));
    }

    /**
     * The finish report of an episode is sent once its watch time is up (the request stops on the hidden
     * system-service name); pausing and resuming the video afterwards sends it no more.
     */
    @Test
    public void episodeFinishIsReportedOnceThoughPlayPausesAndResumesAfterIt() {
        CSJDramaPlayFragment player = new CSJDramaPlayFragment();
        DramaItem drama = new DramaItem();
        drama.gzdpDrama = new DramaScript();
        drama.gzdpDrama.current = 1;
        drama.gzdpDrama.title = "t";
        drama.gzdpDrama.type = "a";
        drama.episodes = new java.util.ArrayList<>(List.of(DramaItem.Episode.create(1, false)));
        DramaDetailListener sdk = player.requestDramaDetailOnIGZDPDramaListener(drama);
        new CSJDramaPlayFragmentViewDurationListener(player, 10, drama, 1).invoke(0.5);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        PlayTestSupport.STOPS.clear();
        idle();
        assertEquals(List.of("DramaNetModel.reportDramaEpisode"), PlayTestSupport.STOPS);
        sdk.onVideoPaused(null);
        assertNull(stopOf(() -> sdk.onVideoResumed(null)));
    }

    /**
     * From its start: the Kuaishou home's openDramaWithBean keeps the tube in DataCenter, then stops on the play
     * screen's hidden route. The play screen for that source closes when no tube is kept, and otherwise stops on the
     * Kuaishou player's hidden route; the player from its own route loads the tube's content page.
     */
    @Test
    public void kuaishouDramaNeedsItsTubeAndLoadsTheContentPage() {
        serverAnswer(NON_MEMBER);
        TubeInfo tube = new TubeInfo();
        assertThrows(HandlerException.class, () -> DramaPlayActivity.Companion.openDramaWithBean(app, tube));
        assertSame(tube, DataCenter.Companion.getInstance().getWithdrawConfig());

        ARouter.getInstance().build("/Drama/DramaPlayActivity").withInt("", 2).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataCenter.Companion.getInstance().setRewardConfig(null);
        DramaPlayActivity withoutTube = Robolectric.buildActivity(DramaPlayActivity.class, intent).setup().get();
        assertTrue(withoutTube.isFinishing());
        DataCenter.Companion.getInstance().setRewardConfig(tube);
        assertThrows(HandlerException.class, () -> Robolectric.buildActivity(DramaPlayActivity.class, intent).setup());

        KSDramaPlayFragment player = (KSDramaPlayFragment) ARouter.getInstance()
                .build("/Drama/KSDramaPlayFragment").navigation();
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, player).commitNow();
        idle();
        assertEquals(1, player.getChildFragmentManager().getFragments().size());
    }
    /** The success dialog of an unlock with a balance award shows the awarded balance and the awarded experience each in its own number. */
    @Test
    public void unlockSuccessDialogShowsTheAwardedBalanceAndExperience() {
        serverAnswer(NON_MEMBER);
        MovieTicketBalance award = new MovieTicketBalance();
        award.awardBalance = 0.3;
        award.avatarUrl = "0.3"; // the award's display text, as DataCenter sets it
        award.awardExp = 20;
        award.userStatus = new DramaItem();
        award.userStatus.gzdpDrama = new DramaScript();
        SuccessMovieTicketDramaDialog2 dialog = new SuccessMovieTicketDramaDialog2(Robolectric.setupActivity(AppCompatActivity.class));
        dialog.show(award);
        idle();
        assertEquals("+0.3", ((TextView) PlayTestSupport.get(dialog, "balanceNumView")).getText().toString());
        assertEquals("+20", ((TextView) PlayTestSupport.get(dialog, "expNumView")).getText().toString());
    }
}
