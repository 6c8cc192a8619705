/*
 * Exposes app functions to JavaScript in a DWebView through the dsbridge bridge. The query methods
 * ask the DataCenter singleton for membership status, membership validity or drama history, and
 * answer through the CompletionHandler with the result serialized to JSON when the callback fires.
 * The command methods read fields from the JSON argument and act on the app: they pass
 * touch-exclusion areas to the container, show or hide the main tab mask or recolour the
 * navigation bar, and record the float-window state and post EventBus events. onCreate stores the
 * webView and container these commands use. Until it runs, controlMainTabMask returns early and
 * videoDisableTouchArea has no effect.
 */
package com.syvetor.drama.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.DramaItem;
import unnamed.FloatWindowEvent;
import unnamed.FloatWindowStateEvent;
import unnamed.JsApi;
import unnamed.JsContainer;
import unnamed.StringDecoder;
import unnamed.TabMaskEvent;
import unnamed.WebViewCallback;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class DramaWebInterface implements JsApi {
    /**
     * Both fields are set only in onCreate and are never cleared.
     */
    private DWebView webView;
    private JsContainer jsContainer;

    @JavascriptInterface
    public void isMemberUser(JSONObject info, final CompletionHandler handler) {
        DataCenter.Companion.getInstance().isMemberUser(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // The answer may arrive after this method has returned. The boolean is sent as the
                // JSON text true or false.
                handler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void memberUserWhetherItWorks(JSONObject info, final CompletionHandler handler) {
        DataCenter.Companion.getInstance().checkMemberWorks(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                handler.complete(JSON.toJSONString(aBoolean));
                return null;
            }
        });
    }

    @JavascriptInterface
    public void videoDisableTouchArea(JSONObject info) {
        // A null argument is ignored.
        if (info == null) return;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + JsonUtils.formatJson(info.toString());

        String json = info.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The named field holds a JSON array string, which is parsed on the calling bridge thread
        // into a list captured for the UI task.
        final List<DisableTouchAreaBean> disableTouchAreaBeans = JSON.parseArray(json, DisableTouchAreaBean.class);
        ThreadUtils.runOnUiThread(()->{
            // Only a container that implements WebViewCallback receives the areas; any other
            // container, or none before onCreate, ignores them.
            if (jsContainer instanceof WebViewCallback) {
                ((WebViewCallback)jsContainer).setDisableTouchArea(disableTouchAreaBeans);
            }
        });
    }

    @JavascriptInterface
    public void dramaHistory(JSONObject info, final CompletionHandler handler) {
        DataCenter.Companion.getInstance().requestDramaListHistory(new Function1<List<? extends DramaItem>, Unit>() {
            @Override
            public Unit invoke(List<? extends DramaItem> dramaItems) {
                // The history list is sent to the page as a JSON array.
                handler.complete(JSON.toJSONString(dramaItems));
                return null;
            }
        });
    }


    @JavascriptInterface
    public void controlMainTabMask(JSONObject info) {
        if (info == null) return;
        if (webView == null) return;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + JsonUtils.formatJson(info.toString());

        // The WebView may only be accessed on the UI thread
        ThreadUtils.runOnUiThread(() -> {
            // The page's original URL is read on the UI thread and carried in each mask event.
            final String url = webView.getOriginalUrl();

            String action = info.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String color = info.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            // A missing delay defaults to 0 ms, so the action is queued on the UI thread at once.
            // A missing show time defaults to 250.
            long duration = info.optLong(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            long showTime = info.optLong(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 250);
            // The settings flag chooses the path. When it is enabled, a TabMaskEvent is posted,
            // shown for one action value and hidden for the other. When it is disabled, the top
            // activity's navigation bar turns black or white instead. In both paths any other
            // action does nothing.
            if (ComponentManager.Companion.getInstance().getSettings().isEnabled()) {
                ThreadUtils.runOnUiThreadDelayed(()->{
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                        EventBus.getDefault().post(new TabMaskEvent(true, color, showTime, url));
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                        EventBus.getDefault().post(new TabMaskEvent(false, color, showTime, url));
                    }
                }, duration);
            } else {
                ThreadUtils.runOnUiThreadDelayed(()->{
                    // The top activity is looked up when the delayed task runs, not when
                    // JavaScript calls.
                    Activity activity = ActivityUtils.getTopActivity();
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_000000));
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff));
                    }
                }, duration);
            }
        });
    }

    @JavascriptInterface
    public void floatWindowStateChange(JSONObject info) {
        if (info == null) return;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String message = StringDecoder.decode(new byte[]{},
                new byte[]{}) + JsonUtils.formatJson(info.toString());
        String state = info.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // An empty or missing state does nothing.
        if (!TextUtils.isEmpty(state)) {
            // Every non-empty state is stored on the shared DramaCommonWebView instance before any
            // event is posted.
            DramaCommonWebView.Companion.getInstance().setFloatWindowState(state);

            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)
                    || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
                EventBus.getDefault().post(new FloatWindowStateEvent());
            }

            // This check is separate from the one above, so a state that matches both posts both
            // events.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
                EventBus.getDefault().post(new FloatWindowEvent());
            }
        }
    }

    @Override
    public void onCreate(DWebView view, JsContainer jsContainer) {
        this.webView = view;
        this.jsContainer = jsContainer;
    }

    /**
     * Leaves the stored webView and container in place.
     */
    @Override
    public void onDestroy(DWebView view) {}
}
