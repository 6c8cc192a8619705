/*
 * Tests the VIP buy pages' payment flow through their presenter, with RxJava's computation
 * scheduler replaced by a TestScheduler that tick moves forward in 500 ms steps and its io
 * scheduler by trampoline, so io work runs inline. A per-test payment service registered in
 * ServerStateForTests logs each pay call as commodity/count/mode and answers paid, unpaid, or
 * through PaymentStandIn. Results come back through InnerBuyView.orderWithCommodityCallback and
 * the page's close callback, which adds to closes. RxJavaPlugins and ServerStateForTests are
 * static, so tearDown resets both.
 */
package com.syvetor.drama.innerbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.ServerStateForTests;
import com.syvetor.drama.util.DramaUtil;
import com.syvetor.hostservice.PaymentStandIn;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import unnamed.BooleanCallback;
import unnamed.DramaItem;
import unnamed.InnerBuyView;
import unnamed.PayCallbackHolder;
import unnamed.PayOrder;
import unnamed.UserInfo2;
import unnamed.WxPayHelper;

/** The VIP purchase page, its payment and the server's confirmation of the membership. */
@RunWith(RobolectricTestRunner.class)
public class InnerBuyTest {

    /**
     * Returned by JobTestSupport.start; serves as the navigation context and as the shadow
     * application whose started activities are read back.
     */
    private Application app;
    /**
     * All computation-scheduler timers run only when tick advances this clock, so the membership
     * polling can be stepped one interval at a time.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * One entry per pay call in the form commodity/count/mode, e.g. "vip-month/1/2".
     */
    private final List<String> payCalls = new ArrayList<>();
    /**
     * The success flag of each onInnerBuyResult call from the hosted page.
     */
    private final List<Boolean> closes = new ArrayList<>();

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io-scheduled work at once on the calling thread, so only the computation
        // clock and the main looper govern timing.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Without this the replaced scheduler handlers would remain in force for later tests in
        // the same process.
        RxJavaPlugins.reset();
        ServerStateForTests.clear();
    }

    /**
     * The payment service, recording each order: the app's stand-in (null: answers unpaid) or, set by this test only,
     * one that answers paid (an order JSON) or unpaid.
     */
    private void payment(Boolean paid) {
        // With null the call goes to PaymentStandIn; with true the result callback gets an empty
        // JSONObject, with false it gets null; on those two branches status is never called.
        ServerStateForTests.payment(new ISyhInnerBuyService() {
            @Override
            public void pay(Activity activity, ISyhInnerBuyService.SyhInnerCall call, int payMode,
                            BooleanCallback<JSONObject> result, BooleanCallback<JSONObject> status) {
                // For the ALIPAY test this produces "vip-month/1/2", so the presenter sends count
                // 1 and PAY_MODE_ALIPAY has the value 2.
                payCalls.add(call.getCommodityId() + "/" + call.getCount() + "/" + payMode);
                if (paid == null) {
                    new PaymentStandIn().pay(activity, call, payMode, result, status);
                } else {
                    result.onResult(paid ? new JSONObject() : null);
                }
            }
        });
    }

    /** Hosts a buy page fragment as DramaMainFragment does; its onViewCreated stops on the customer dialog's route. */
    private <T extends AbDramaInnerBuyFragment<?>> T host(String route) {
        @SuppressWarnings("unchecked")
        T fragment = (T) ARouter.getInstance().build(route).withString("activity_page_entry", "test").navigation();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container_fl);
        activity.setContentView(container);
        // The add is expected to throw from DramaCustomer1Dialog.showFirstPage, which the
        // stack-trace check confirms; the fragment still has its view and presenter, which the
        // tests use afterwards.
        try {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_fl, (Fragment) fragment).commitNow();
            fail("DramaCustomer1Dialog.showFirstPage builds a hidden (empty) route");
        } catch (HandlerException expected) {
            assertTrue(java.util.Arrays.toString(expected.getStackTrace()).contains("DramaCustomer1Dialog.showFirstPage"));
        }
        // Set after the failed add so that closes only holds results from the payment steps.
        fragment.setMInnerBuyCallback(new AbDramaInnerBuyFragment.InnerBuyCallback() {
            @Override
            public void onInnerBuyResult(Fragment f, boolean success) {
                closes.add(success);
            }
        });
        return fragment;
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Each step moves virtual time forward 500 ms, then drains the main looper so results
            // observed on the main thread land before the assertions; tick(3) covers 1.5 s.
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void buyPageRouteStartsActivityWhichStopsOnItsHiddenFragmentRoute() {
        // Navigating with the application as context only queues the start, which
        // getNextStartedActivity then reads back as an Intent.
        ARouter.getInstance().build("/Drama/DramaInnerBuyActivity").withString("activity_page_entry", "test").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DramaInnerBuyActivity.class.getName(), started.getComponent().getClassName());
        try {
            // Creating the activity is expected to fail in onCreate with a HandlerException whose
            // message contains "Parameter is invalid".
            Robolectric.buildActivity(DramaInnerBuyActivity.class, started).setup();
            fail("DramaInnerBuyActivity.onCreate builds the buy fragment's hidden (empty) route");
        } catch (HandlerException expected) {
            assertTrue(expected.getMessage().contains("Parameter is invalid"));
        }
    }

    @Test
    public void buyPageFromItsRoutePaysThroughThePaymentServiceWhichAnswersUnpaid() {
        DramaInnerBuyFragment page = host("/Drama/DramaInnerBuyFragment");
        assertNotNull(page.getView().findViewById(R.id.confirm_tv));

        payment(null);
        // After 1.5 s there is exactly one pay call, no success dialog and no close, so an unpaid
        // answer neither shows success nor closes the page.
        page.presenter.startPay(page.requireActivity(), "vip-month", ISyhInnerBuyService.PAY_MODE_ALIPAY);
        tick(3);

        assertEquals("[vip-month/1/2]", payCalls.toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DramaPaySuccessDialog);
        assertTrue(closes.isEmpty());
    }

    @Test
    public void purchaseSucceedsOnlyWhenPaidAndTheServerConfirmsMembership() {
        DramaInnerBuyFragmentB page = host("/Drama/DramaInnerBuyFragmentB");
        List<String> answers = new ArrayList<>();
        // Logs each order result and then forwards it to the page, so the page's own handling (the
        // success dialog) still runs.
        page.presenter.setView(new InnerBuyView() {
            @Override
            public void goodsListCallback(List<? extends UserInfo2.MemberInfo.MemberGoods> goodsList) {
            }

            @Override
            public void carouselDramasCallback(List<? extends DramaItem> dramaItemList, int centerPosition) {
            }

            @Override
            public void orderWithCommodityCallback(boolean success, String value) {
                answers.add(String.valueOf(success));
                page.orderWithCommodityCallback(success, value);
            }
        });

        // Unpaid: the page is told at once, the server is not asked.
        payment(false);
        // An unpaid answer reaches the view within one tick, before any membership check.
        page.presenter.startPay(page.requireActivity(), "vip-year", ISyhInnerBuyService.PAY_MODE_WECHAT);
        tick(1);
        assertEquals("[false]", answers.toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DramaPaySuccessDialog);

        // Paid, but the server says no membership: three checks, then failure.
        payment(true);
        // Member type 0: the first two ticks bring no answer; the third (1.5 s in) reports false.
        ServerStateForTests.member(0, 0);
        page.presenter.startPay(page.requireActivity(), "vip-year", ISyhInnerBuyService.PAY_MODE_WECHAT);
        tick(2);
        assertEquals("[false]", answers.toString());
        tick(1);
        assertEquals("[false, false]", answers.toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DramaPaySuccessDialog);

        // Paid and the server confirms: the success dialog; closing it closes the page as paid.
        ServerStateForTests.member(20, 0);
        page.presenter.startPay(page.requireActivity(), "vip-year", ISyhInnerBuyService.PAY_MODE_WECHAT);
        tick(1);
        assertEquals("[false, false, true]", answers.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DramaPaySuccessDialog);
        // One pay call for each of the three startPay calls, whatever the outcome.
        assertEquals(3, payCalls.size());
        dialog.findViewById(R.id.sure_tv).performClick();
        // The success dialog closes on a posted delay, so one second of looper time passes before
        // isShowing is checked; the page then closes with true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("[true]", closes.toString());
    }

    @Test
    public void carouselCentresOnTheRecommendedDrama() throws Exception {
        List<UserInfo2.ConfigInfo.RecommendDrama> recommends = new ArrayList<>();
        List<DramaItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            UserInfo2.ConfigInfo.RecommendDrama drama = new UserInfo2.ConfigInfo.RecommendDrama();
            // Ids 11 to 16, with center set only for i = 3, so the recommended drama is 14.
            drama.id = String.valueOf(11 + i);
            drama.dramaName = "drama " + i;
            drama.center = i == 3 ? 1 : 0;
            recommends.add(drama);
            items.add(DramaUtil.INSTANCE.buildDramaItem(1, drama));
        }
        // Both methods are private, so they are reached by reflection; the presenter is built with
        // a null view because neither method touches it here.
        DramaInnerBuyPresenter presenter = new DramaInnerBuyPresenter(null);
        Method pad = DramaInnerBuyPresenter.class.getDeclaredMethod("padCarouselList", List.class);
        Method centre = DramaInnerBuyPresenter.class.getDeclaredMethod("findCurrentIndex", List.class, List.class);
        pad.setAccessible(true);
        centre.setAccessible(true);
        // Padded as [15, 16, 11..16, 11, 12]: drama 14 stands at 5, its copies only at the ends.
        List<?> padded = (List<?>) pad.invoke(presenter, items);
        assertEquals(10, padded.size());
        assertEquals(5, centre.invoke(presenter, recommends, padded));
    }

    @Test
    public void wxPayAnswersMapToResultCodesAndPayingWithoutWeChatFails() {
        // Pairs of PayResp errCode and expected result code: 0 to 0, -2 to 1, -1 to 2, and -5 to 3
        // as the catch-all case.
        int[][] cases = {{0, 0}, {-2, 1}, {-1, 2}, {-5, 3}};
        for (int[] c : cases) {
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            assertEquals(c[1], (int) WxPayHelper.parseResponse(resp).first);
        }
        PayResp other = new PayResp();
        other.errCode = -5;
        other.errStr = "denied";
        // The response's errStr is passed through as the second element of the pair.
        assertEquals("denied", WxPayHelper.parseResponse(other).second);
        SendAuth.Resp notPay = new SendAuth.Resp();
        notPay.errCode = 0;
        // A SendAuth.Resp is not a PayResp, so even with errCode 0 it maps to code 3.
        assertEquals(3, (int) WxPayHelper.parseResponse(notPay).first);

        List<Pair<Integer, String>> results = new ArrayList<>();
        PayOrder order = new PayOrder();
        order.appId = "wx-test";
        // The callback is invoked once, synchronously, with code 3, and afterwards
        // PayCallbackHolder holds no callback.
        WxPayHelper.startPay(Robolectric.buildActivity(Activity.class).setup().get(), order, results::add);
        assertEquals(1, results.size());
        assertEquals(3, (int) results.get(0).first);
        assertNull(PayCallbackHolder.getInstance().getCallback());
    }
}
