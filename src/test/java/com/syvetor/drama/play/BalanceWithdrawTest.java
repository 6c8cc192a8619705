package com.syvetor.drama.play;

import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.constant.DramaRouterPath;
import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.drama.util.WithdrawUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The balance widget of the play screen and the way to withdraw. */
@RunWith(RobolectricTestRunner.class)
public class BalanceWithdrawTest {

    private Activity activity;

    @Before
    public void setUp() {
        JobTestSupport.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        reset();
    }

    private static String balance(String balanceInfo) {
        return "{\"currTime\":1000,\"configInfo\":{},\"totalMovieTicket\":3,\"balanceInfo\":" + balanceInfo + "}";
    }

    /**
     * From its start, the widget: in the weak-net earn mode (5) it is the second variant, showing the movie tickets the
     * server counts (its user's profile request stops on the hidden system-service name). Its withdraw tap goes by a
     * hidden route (the profile page in mode 5; in the other modes the login page first when no user is known), which
     * stops it.
     */
    @Test
    public void balanceWidgetShowsTheTicketsAndWithdrawGoesByAHiddenRoute() {
        serverAnswer(balance("{\"balance\":1.5}"));
        PlayTestSupport.set(OperateModeUtil.class, "currentMode", 5);
        DramaBalanceView widget = new DramaBalanceView(activity);
        idle();
        View variant = widget.getChildAt(0);
        assertTrue(variant instanceof DramaBalanceView2);
        widget.refresh();
        idle();
        assertEquals("3", ((TextView) variant.findViewById(R.id.tv_ticket_num)).getText().toString());

        DramaRouterPath.INSTANCE.jumpToWithDraw(activity);
        assertThrows(HandlerException.class, PlayTestSupport::idle);
        PlayTestSupport.set(OperateModeUtil.class, "currentMode", 1);
        DramaRouterPath.INSTANCE.jumpToWithDraw(activity);
        assertThrows(HandlerException.class, PlayTestSupport::idle);
    }

    /** When the sum gains an integer digit, the added balance is shown whole, with the original's decimal places. */
    @Test
    public void addedBalanceGainingADigitIsShownWhole() {
        TextView shown = new TextView(activity);
        new BalanceTextListener("9.50", "0.75", shown, "").onAnimationEnd(new ValueAnimator());
        assertEquals("10.25", shown.getText().toString());
    }

    /** The withdraw threshold is reached when this award takes the balance from below the minimum to at least it. */
    @Test
    public void withdrawThresholdReachedWhenTheAwardCrossesTheMinimum() {
        List<Boolean> reached = new ArrayList<>();
        serverAnswer(balance("{\"balance\":1.0,\"withdrawMinMoney\":1.0,\"userWithdrawInfo\":{}}"));
        for (double before : new double[] {0.2, 0.99, 1.0}) {
            WithdrawUtil.INSTANCE.isReachWithdrawThreshold(before, (isReached, min, info) -> {
                reached.add(isReached);
                return Unit.INSTANCE;
            });
            idle();
        }
        serverAnswer(balance("{\"balance\":0.99,\"withdrawMinMoney\":1.0,\"userWithdrawInfo\":{}}"));
        WithdrawUtil.INSTANCE.isReachWithdrawThreshold(0.2, (isReached, min, info) -> {
            reached.add(isReached);
            return Unit.INSTANCE;
        });
        idle();
        assertEquals(List.of(true, true, false, false), reached);
    }
}
