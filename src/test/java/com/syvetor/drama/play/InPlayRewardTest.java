package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.STOPS;
import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.openPlayScreen;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.a.style.CPOnSPage;
import com.syvetor.drama.util.OperateModeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MovieTicketEvent;
import unnamed.ProgressRedpackBean;

/** In-play interstitials, the drama-over dialog and the progress red envelope on the play screen. */
@RunWith(RobolectricTestRunner.class)
public class InPlayRewardTest {

    private Application app;
    private DramaPlayActivity screen;
    private final List<Integer> playerEvents = new ArrayList<>();

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        serverAnswer(DramaPlayTest.NON_MEMBER);
        screen = openPlayScreen(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(screen);
        reset();
    }

    @Subscribe
    public void onPlayerEvent(MovieTicketEvent event) {
        playerEvents.add(event.getType());
    }

    /**
     * Pause ad: the play screen's showAOnPause opens the transparent ad page; the ad fails to load (ad
     * stand-in), and the page closes itself and hands back to the play screen.
     */
    @Test
    public void pauseAdPageClosesWhenTheAdFails() {
        screen.showAOnPause("");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CPOnSPage.class.getName(), started.getComponent().getClassName());
        CPOnSPage page = Robolectric.buildActivity(CPOnSPage.class, started).setup().get();
        idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Drama over: the finish dialog pauses the player; closing it resumes the player, its open button goes to
     * the next page by a hidden route.
     */
    @Test
    public void dramaOverDialogPausesThePlayerAndResumesItOnClose() {
        DramaPlayActivity.DramaPlayCallBackImpl.Companion.showDramaOver(screen);
        idle();
        DramaOverDramaDialog dialog = screen.getDramaOverDramaDialog$drama();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(0, 1), playerEvents);

        DramaPlayActivity.DramaPlayCallBackImpl.Companion.showDramaOver(screen);
        idle();
        dialog.findViewById(R.id.iv_open).performClick();
        assertThrows(HandlerException.class, PlayTestSupport::idle);
    }

    /**
     * From its start: the presenter asks the server for the earn-progress red envelope (operating modes other
     * than 4 and 5); that request stops on the hidden system-service name. Modes 4 and 5 ask nothing.
     */
    @Test
    public void progressRedEnvelopeIsAskedForOutsideModes4And5() {
        STOPS.clear();
        screen.presenter.queryEarnProgressRedEnvelope();
        idle();
        assertEquals(Collections.singletonList("DramaNetModel.requestDramaList"), STOPS);

        STOPS.clear();
        PlayTestSupport.set(OperateModeUtil.class, "currentMode", 4);
        screen.presenter.queryEarnProgressRedEnvelope();
        PlayTestSupport.set(OperateModeUtil.class, "currentMode", 5);
        screen.presenter.queryEarnProgressRedEnvelope();
        idle();
        assertTrue(STOPS.isEmpty());
    }

    /** The play screen's progress red envelope, reset (as onDestroy resets it) while it sweeps, shows no full tip. */
    @Test
    public void progressRedEnvelopeResetWhileSweepingShowsNoFullTip() {
        ProgressRedpackBean bean = new ProgressRedpackBean();
        bean.progressInfo = new ProgressRedpackBean.Progress();
        bean.progressInfo.total = 2;
        bean.progressInfo.progress = 2;
        DoubleItRedEnvelopeView envelope = screen.findViewById(R.id.double_it_red_envelope_view_large_payouts_model);
        envelope.bindRedpacket(bean);
        envelope.resetView();
        assertEquals(View.INVISIBLE, envelope.findViewById(R.id.iv_full_tip).getVisibility());
    }
}
