package com.syvetor.drama.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog;
import com.syvetor.drama.play.PlayTestSupport;
import com.syvetor.drama.play.UnlockDramaDialog;
import com.syvetor.drama.view.KSNewUserTipAnimatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AwardBean;
import unnamed.DeviceInfo2;
import unnamed.RedPocketSuccessDialog;

/** The new-user flow the main tab shell starts (red pocket, award, double-it, tips). */
@RunWith(RobolectricTestRunner.class)
public class NewUserFlowTest {

    private ActivityController<AppCompatActivity> host;
    private DramaMainFragment fragment;

    @Before
    public void setUp() {
        JobTestSupport.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = DramaMainFragmentTest.hostedMainFragment(host); // onViewCreated starts the main flow
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void redPocketWaitsOnTheModeAndItsAwardRequestStops() {
        // startMainFlow waits on the operating mode (its config request stops, see OperateModeUtilTest)
        assertNull(ShadowDialog.getLatestDialog());
        // the mode-4 step: the red pocket (unlock dialog, style 4)
        fragment.showNewUserRedPocketDialog(false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog redPocket = ShadowDialog.getLatestDialog();
        assertTrue(redPocket instanceof UnlockDramaDialog && redPocket.isShowing());
        // closing it claims the award quietly: DramaNetModel's request stops in DeviceInfo2.getScreenSize
        // (getSystemService(<hidden name>) is null), before the new-user tip
        redPocket.onBackPressed();
        NullPointerException stop = assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals(DeviceInfo2.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void awardAnswerPicksTheDialogByTheWithdrawGuideCode() {
        AwardBean award = new AwardBean();
        new ReceiveAwardCallback(true, fragment, award).invoke(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedPocketSuccessDialog);

        new ReceiveAwardCallback(true, fragment, award).invoke(1001);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DoubleItSuccessRedEnvelopeViewDialog);

        assertFalse(fragment.onBackPressed());
        new ReceiveAwardCallback(false, fragment, null).invoke(1001); // the award failed: the new-user tip instead
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.onBackPressed()); // the tip is up and takes the back press
    }

    /** The Kuaishou tip's border animation, stopped when its view leaves the window, runs again when it comes back. */
    @Test
    public void kuaishouTipBorderAnimatesAgainWhenBackInTheWindow() {
        Activity page = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);
        KSNewUserTipAnimatorView border = new KSNewUserTipAnimatorView(page);
        root.addView(border);
        border.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        border.layout(0, 0, 320, 240);
        assertTrue(((ValueAnimator) PlayTestSupport.get(border, "animator")).isStarted());
        root.removeView(border);
        assertFalse(((ValueAnimator) PlayTestSupport.get(border, "animator")).isStarted());
        root.addView(border);
        assertTrue(((ValueAnimator) PlayTestSupport.get(border, "animator")).isStarted());
    }
}
