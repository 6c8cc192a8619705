package com.syvetor.drama.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.innerbuy.DramaInnerBuyActivity;
import com.syvetor.drama.innerbuy.DramaInnerBuyFragmentB;
import com.syvetor.drama.util.DramaStringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig4;
import unnamed.RouteNavigator;

/** Web routing (DramaRouterPath, RouteNavigator) and the agreement links (DramaStringUtil). */
@RunWith(RobolectricTestRunner.class)
public class WebRoutingTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    private static void assertStops(Class<? extends Throwable> type, Runnable start) {
        try {
            start.run();
            fail("a hidden (empty) string stops this");
        } catch (Throwable t) {
            assertTrue(t.toString(), type.isInstance(t));
        }
    }

    @Test
    public void agreementLinksAndWebPagesStopOnHiddenStrings() {
        // The agreement text is hidden (empty), so its link spans fall outside it; the dual one's colour is hidden.
        assertStops(IndexOutOfBoundsException.class, DramaStringUtil.INSTANCE::buildLinkSpannable);
        assertStops(IndexOutOfBoundsException.class, DramaStringUtil.INSTANCE::buildDoubleLinkSpannable);
        assertStops(RuntimeException.class, DramaStringUtil.INSTANCE::buildDualLinkSpannable);
        // A tap on a link opens the web page through the web page's route, which is hidden.
        View link = new View(app);
        assertStops(HandlerException.class, () -> new DramaStringUtil.RouterLinkSpanA().onClick(link));
        assertStops(HandlerException.class, () -> new DramaStringUtil.RouterLinkSpanB().onClick(link));
        assertStops(HandlerException.class, () -> DramaRouterPath.INSTANCE.navigateToReward("order-1"));
    }

    @Test
    public void routeNavigatorOpensRoutesAndLetsUnknownAddressesGo() {
        RouteNavigator.navigate("", app);
        assertNull(shadowOf(app).getNextStartedActivity());

        RouteNavigator.navigate("/Drama/DramaInnerBuyActivity", app);
        assertEquals(DramaInnerBuyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The customer service page is a web address, not a route: ARouter loses it and the app carries on.
        RouteNavigator.navigate(DramaRouterPath.INSTANCE.getCustomerServicePath(), app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(RouteNavigator.getFragment("/Drama/DramaInnerBuyFragmentB") instanceof DramaInnerBuyFragmentB);

        String task = DramaRouterPath.INSTANCE.buildTaskPath("vip-year");
        assertTrue(task.startsWith(AppConfig4.DEFAULT_HOST) && task.endsWith("vip-year"));
    }
}
