/*
 * Exercises the JavaScript bridge of the app's web pages by calling the "_dsbridge" interface
 * registered on a real CommonWebViewFragment's web view, and checks the touch-area filter of
 * DramaOverallWebView. Each call goes through reflection and then idles the main looper. A
 * synchronous answer comes back as the returned JSON string; an asynchronous one shows up as the
 * last evaluated script, addressed to the callback name in "_dscbstub". Server answers are set
 * through ServerStateForTests and cleared in teardown.
 */
package com.syvetor.drama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.ServerStateForTests;
import com.syvetor.web.CommonWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;

/** The JavaScript bridge, DramaWebInterface, as the app's web pages call it through DSBridge. */
@RunWith(RobolectricTestRunner.class)
public class DramaWebInterfaceTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        JobTestSupport.start();
        // A fresh, resumed activity per test hosts the page fragment and owns the window whose
        // navigation bar is checked.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ServerStateForTests.clear();
    }

    /** The app's web page, with DramaWebInterface registered on its DWebView. */
    private ShadowWebView webPage() {
        CommonWebViewFragment page = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putString(CommonWebViewFragment.Companion.getKEY_URL(), "http://127.0.0.1/page");
        page.setArguments(args);
        FrameLayout container = new FrameLayout(activity);
        // The id lets the fragment transaction below find the container.
        container.setId(R.id.container);
        activity.setContentView(container);
        // commitNow creates the fragment's view at once, so its web view and bridge exist when the
        // shadow is taken.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, page).commitNow();
        return shadowOf((WebView) page.mQuanWebView);
    }

    /** What the page's {@code _dsbridge.call(method, args)} returns; an asynchronous answer comes as a script. */
    private static String call(ShadowWebView web, String method, String args) throws Exception {
        Object bridge = web.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // getMethod finds only public methods, but the bridge's class may itself be non-public, so
        // setAccessible lets invoke reach the method.
        call.setAccessible(true);
        String ret = (String) call.invoke(bridge, method, args);
        // Idling runs the posted answer, so getLastEvaluatedJavascript holds the callback script
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return ret;
    }

    @Test
    public void pageAsksWhetherTheUserIsAMemberAndGetsTheServersAnswer() throws Exception {
        ShadowWebView web = webPage();
        // With member(20, 0), both member checks answer true; with member(0, 0), set below, the
        // second check answers false.
        ServerStateForTests.member(20, 0);
        // The immediate {"code":0} only acknowledges the call; the real answer is the script
        // window["cb1"](...) evaluated afterwards.
        assertEquals("{\"code\":0}", call(web, "isMemberUser", "{\"data\":{},\"_dscbstub\":\"cb1\"}"));
        assertTrue(web.getLastEvaluatedJavascript().contains("window[\"cb1\"]({\"code\":0,\"data\":\"true\"})"));

        call(web, "memberUserWhetherItWorks", "{\"data\":{},\"_dscbstub\":\"cb2\"}");
        assertTrue(web.getLastEvaluatedJavascript().contains("window[\"cb2\"]({\"code\":0,\"data\":\"true\"})"));

        ServerStateForTests.member(0, 0);
        call(web, "memberUserWhetherItWorks", "{\"data\":{},\"_dscbstub\":\"cb3\"}");
        assertTrue(web.getLastEvaluatedJavascript().contains("window[\"cb3\"]({\"code\":0,\"data\":\"false\"})"));
    }

    @Test
    public void eachBridgeMethodAnswersThePage() throws Exception {
        ShadowWebView web = webPage();

        // History: a Kuaishou-sourced user (source type 2) keeps none.
        ServerStateForTests.dataCenter("cachedCount", 2);
        // With cachedCount set to 2, the history answer is an empty list.
        call(web, "dramaHistory", "{\"data\":{},\"_dscbstub\":\"cb4\"}");
        assertTrue(web.getLastEvaluatedJavascript().contains("window[\"cb4\"]({\"code\":0,\"data\":\"[]\"})"));

        // The tab mask: the page's fields are read under hidden (empty) keys; with the feature switch off the
        // main page's navigation bar is painted (the first branch, whose hidden action name matches the empty one).
        activity.getWindow().setNavigationBarColor(0xff123456);
        assertEquals("{\"code\":0}", call(web, "controlMainTabMask", "{\"data\":{\"action\":\"show\"}}"));
        assertEquals(ContextCompat.getColor(activity, R.color.color_000000), activity.getWindow().getNavigationBarColor());

        assertEquals("{\"code\":0}", call(web, "floatWindowStateChange", "{\"data\":{\"state\":\"open\"}}"));
        assertEquals("{\"code\":0}", call(web, "videoDisableTouchArea", "{\"data\":{\"areas\":\"[]\"}}"));
        // A method the bridge does not know answers code -1 instead of throwing.
        assertEquals("{\"code\":-1}", call(web, "noSuchMethod", "{\"data\":{}}"));
    }

    @Test
    public void touchAreasOfTheFloatingPageFollowThePagesCall() throws Exception {
        DramaOverallWebView overlay = new DramaOverallWebView(activity);
        overlay.setClickable(true);
        DisableTouchAreaBean area = new DisableTouchAreaBean();
        area.width = 100;
        area.height = 100;
        // One area of 100 by 100, with its other fields left at their defaults, consumes a touch
        // at (10,10) and lets one at (500,500) through.
        overlay.setDisableTouchArea(Collections.singletonList(area));
        assertTrue(overlay.dispatchTouchEvent(down(10, 10)));
        assertFalse(overlay.dispatchTouchEvent(down(500, 500)));

        // The page's area list is read under a hidden (empty) key, so the areas are cleared: touches pass through.
        call(shadowOf((WebView) overlay.getWebView()), "videoDisableTouchArea", "{\"data\":{\"areas\":\"[]\"}}");
        // The same touch at (10,10) now passes through because the area list was emptied.
        assertFalse(overlay.dispatchTouchEvent(down(10, 10)));
    }

    private static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN with meta state 0, stamped now, is enough for the overlay's hit
        // test.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
