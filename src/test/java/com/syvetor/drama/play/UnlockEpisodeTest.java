package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.STOPS;
import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.openPlayScreen;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.play.csj.CSJDramaPlayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AdDisplayController;
import unnamed.DramaDetailListener;
import unnamed.DramaItem;
import unnamed.DramaScript;
import unnamed.StorageProvider;

/**
 * A locked episode unlocks only after a reward ad and the server's answer, or for a member. Starts where the
 * Pangle SDK asks the player to unlock an episode (onUnlockRequest with the SDK's callback).
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockEpisodeTest {

    private Application app;
    private DramaPlayActivity screen;
    private DramaDetailListener sdk;
    private DramaItem drama;
    private final boolean[] unlocked = new boolean[1];

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        // the ad-slot counters (read to pick the reward ad) share one hidden key with other stored values: none yet
        StorageProvider.getInstance().getStore("").remove("");
    }

    @After
    public void tearDown() {
        reset();
    }

    /** The play screen with its Pangle player joined (the player's route is hidden in initView, see DramaPlayTest). */
    private void playing(String serverAnswer) {
        serverAnswer(serverAnswer);
        screen = openPlayScreen(app);
        CSJDramaPlayFragment player = (CSJDramaPlayFragment) ARouter.getInstance()
                .build("/Drama/CSJDramaPlayFragment").navigation();
        PlayTestSupport.set(screen, "csjDramaPlayFragment", player);
        player.setDramaPlayCallBackFun(
                (DramaPlayActivity.DramaPlayCallBack) PlayTestSupport.get(screen, "dramaPlayCallBack"));
        drama = new DramaItem();
        drama.gzdpDrama = new DramaScript();
        drama.gzdpDrama.id = 10001L;
        drama.episodes = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            drama.episodes.add(DramaItem.Episode.create(i, i > 1));
        }
        screen.setDramaItem$drama(drama);
        sdk = player.requestDramaDetailOnIGZDPDramaListener(drama);
        unlocked[0] = false;
    }

    private void sdkAsksToUnlockEpisode2() {
        sdk.onUnlockRequest(null, () -> unlocked[0] = true, Collections.singletonMap("", 2));
        idle();
    }

    private static String user(String memberInfo) {
        return "{\"currTime\":1000000,\"configInfo\":{},\"userStatisticalData\":{},\"firstUnlockAwardStatus\":0,"
                + "\"balanceInfo\":{\"balance\":1.5},\"memberInfo\":{\"userMemberInfo\":" + memberInfo + "}}";
    }

    /**
     * A non-member (the server's answer carries the member section, membership type 0) gets the unlock dialog, not the
     * episode. Its open button asks for the reward ad, which fails here (ad stand-in): still locked. A reward the ad
     * network reports reaches the unlock listener, which asks the server for the movie ticket; that request stops on
     * the hidden system-service name, and the episode stays locked until the server's answer.
     */
    @Test
    public void lockedEpisodeUnlocksOnlyAfterRewardAdAndServerAnswer() throws Exception {
        playing(user("{\"memberType\":0}"));
        sdkAsksToUnlockEpisode2();
        UnlockDramaDialog dialog = screen.getUnlockDramaDialog$drama();
        assertTrue(dialog.isShowing());
        assertFalse(unlocked[0]);

        dialog.findViewById(R.id.iv_open).performClick();
        idle();
        Method holder = DramaPlayPresenter.class.getDeclaredMethod("getPrimaryAdHolder");
        holder.setAccessible(true);
        AdDisplayController ad = (AdDisplayController) holder.invoke(screen.presenter);
        assertTrue(ad.getListener() instanceof UnlockMovieSkitAdListener);
        assertFalse("the ad failed to load", unlocked[0]);

        STOPS.clear();
        ad.getParams().getListener().onReward();
        idle();
        assertEquals(Collections.singletonList("DramaNetModel.reportProgress"), STOPS);
        assertFalse(unlocked[0]);
    }

    /**
     * Operating mode 4 with the user's withdraw-guide state 6: the unlock ad is shown through the play presenter's
     * layout ad, with UnlockAdListener waiting on it. The ad stand-in fails the load; the failure reaches the unlock
     * listener, which still asks the server for the movie ticket, with the ad's error source (that request stops on
     * the hidden system-service name).
     */
    @Test
    public void failedUnlockAdStillAsksTheServerForTheTicket() {
        playing("{\"withdrawGuide\":6,\"fastAdConfig\":{}}");
        STOPS.clear();
        new UnlockDialogResultHandler(screen, drama.episodes.get(1)).invoke(4);
        idle();
        assertEquals(Collections.singletonList("DramaNetModel.reportProgress"), STOPS);
        assertFalse(unlocked[0]);
    }

    /** Membership by the rule (20 permanent, else until the server time passes the expiry) unlocks without an ad. */
    @Test
    public void membersUnlockWithoutAnAdLapsedMembersSeeTheDialog() {
        playing(user("{\"memberType\":20}"));
        sdkAsksToUnlockEpisode2();
        assertTrue(unlocked[0]);
        assertFalse(screen.getUnlockDramaDialog$drama().isShowing());

        playing(user("{\"memberType\":1,\"expireTime\":1060000}"));
        sdkAsksToUnlockEpisode2();
        assertTrue(unlocked[0]);

        playing(user("{\"memberType\":1,\"expireTime\":1000000}"));
        sdkAsksToUnlockEpisode2();
        assertFalse(unlocked[0]);
        assertTrue(screen.getUnlockDramaDialog$drama().isShowing());
    }
}
