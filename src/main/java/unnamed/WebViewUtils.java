/*
 * Sets up Android WebViews, decides where URLs go, runs short JavaScript snippets in pages and
 * keeps a registry of live DWebViews. setupWebView applies a stricter set of settings and installs
 * a WebViewClient that forwards to a PageListener. setupWebViewSettings applies a looser set and
 * registers the view through addWebView. setBlockNetworkImages then walks that registry. The
 * registry holds only weak references and is read and written inside blocks synchronized on the
 * class. Every script runs through evaluateScript, which picks the API by platform level; all
 * strings come from StringDecoder.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewUtils {
    /**
     * Public constant that encodeUrl returns when the charset name it uses is rejected.
     */
    public final static String fallbackUrl = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Wraps jsonObject under a decoded key, next to two zero-valued byte fields, and sends the
     * wrapper as the body of a POST to url.
     */
    public static void postJsonToUrl(WebView webView, String url, JSONObject jsonObject) {
        byte status = 0;
        byte getOnly = 0;

        JSONObject wrapperObject = new JSONObject();
        try {
            wrapperObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            wrapperObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOnly);
            wrapperObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is always UTF-8, whatever the page declares.
        byte[] postData = wrapperObject.toString().getBytes(StandardCharsets.UTF_8);
        webView.postUrl(url, postData);
        // The same URL and body bytes are then passed to SensorsDataAutoTrackHelper.postUrl2.
        SensorsDataAutoTrackHelper.postUrl2(webView, url, postData);
    }

    /**
     * Returns true for null or for a URL starting with any of four decoded prefixes;
     * handleExternalUrl treats such URLs as consumed without starting an intent.
     */
    private static boolean isSchemeUrl(String url) {
        if (url == null)
            return true;
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            return true;
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            return true;
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            return true;
        return url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(DWebView webView, boolean isDebug, final PageListener listener) {
        if (webView == null)
            return;
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // When getSettings yields null, only over-scroll, debugging and the chrome client have
        // been applied, and no WebViewClient is installed.
        if (webSettings == null)
            return;

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //设置允许访问文件数据
        webSettings.setAllowContentAccess(true);

        //开启应用程序缓存
        webSettings.setAppCacheEnabled(true);

        //开启DOM存储
        webSettings.setDomStorageEnabled(true);

        //适配屏幕宽度
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //支持缩放网页内容
        webSettings.setSupportZoom(true);

        //隐藏浏览器自带的缩放控制工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //禁用加载外部文件资源的功能
        webSettings.setAllowFileAccess(false);

        //图片允许自动加载
        webSettings.setLoadsImagesAutomatically(true);

        //默认使用缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //不支持多窗口打开url
        webSettings.setSupportMultipleWindows(false);

        //不允许数据库
        webSettings.setDatabaseEnabled(false);

        //禁用定位
        webSettings.setGeolocationEnabled(false);

        //不允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 移除RCE漏洞
        removeLegacyInterfaces(webView);

        // Reads the user-agent string after the settings above and passes it to
        // DeviceInfo2.setChannel.
        DeviceInfo2.setChannel(webSettings.getUserAgentString());

        // 支持多媒体，如video视频
        webSettings.setMediaPlaybackRequiresUserGesture(false);


        // A null listener leaves both callbacks with the default WebViewClient behaviour.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result from the listener consumes the navigation; false falls back to the
                // default decision.
                if (listener != null && listener.shouldOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    // The listener runs before the superclass callback.
                    listener.onPageFinished2(view, url);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Callbacks supplied to setupWebView; onPageFinished2 is called for every finished page,
     * whatever shouldOverrideUrl returned.
     */
    public interface PageListener {

        boolean shouldOverrideUrl(WebView webView, String url);

        void onPageFinished2(WebView webView, String url);
    }

    /**
     * Returns true when the URL is consumed here and false when the WebView should load it. url
     * must be non-null, since startsWith is called on it before any check.
     */
    public static boolean handleExternalUrl(Context context, String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Under the first two prefixes, an intent is tried only when the URL also ends with a
            // decoded suffix. A missing suffix or a failed launch falls through to false.
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
            }
        } else {
            // Any other URL is consumed: scheme URLs at once, the rest after a launch attempt
            // whose failure is swallowed.
            if (isSchemeUrl(url)) {
                return true;
            }
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Null-tolerant. After this call the WebView must not be used again.
     */
    public static void destroyWebView(final WebView webView) {
        if (webView != null) {
            // Detaching from the parent before destroy keeps the layout from holding a destroyed
            // view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Like the two methods below, this runs one fixed decoded script. webView must be non-null.
     */
    public static void callJsHandler(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void triggerJsCallback(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void triggerJsEvent(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Does nothing until addWebView has created the registry. It applies the flag to every live
     * registered view and prunes cleared references.
     */
    public static void setBlockNetworkImages(boolean block) {
        synchronized (WebViewUtils.class) {
            if (webViews == null)
                return;
            // Dead entries are collected and removed after the loop, because removing inside a
            // for-each over an ArrayList throws ConcurrentModificationException.
            List<WeakReference<DWebView>> cleanList = new ArrayList<>();
            for (WeakReference<DWebView> ref : webViews) {
                if (ref == null) {
                    cleanList.add(ref);
                    continue;
                }

                DWebView webView = ref.get();
                if (null == webView) {
                    cleanList.add(ref);
                    continue;
                }
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(block);
                }
            }
            webViews.removeAll(cleanList);
        }
    }

    /**
     * Skips null views and null, empty or whitespace-only scripts, and prints any exception from
     * the call instead of throwing.
     */
    public static void evaluateJs(final BaseWebView webView, final String js) {
        try {
            if (webView != null && js != null && !TextUtils.isEmpty(js.trim())) {
                webView.evaluateJavascript(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebViewSettings(Context context, DWebView webView, boolean isDebug) {
        if (webView == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null)
            return;

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        // The database directory comes from context.getDir with mode 0, that is
        // Context.MODE_PRIVATE.
        webSettings.setDatabasePath(context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getPath());
        webSettings.setGeolocationEnabled(true);

        // Registration lets later setBlockNetworkImages calls reach this view.
        addWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        removeLegacyInterfaces(webView);
        EventSender.enableWebViewTracking(webView);
        DeviceInfo2.setChannel(webSettings.getUserAgentString());

        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Returns a decoded prefix followed by url in URL-encoded form, using a decoded charset name.
     */
    public static String encodeUrl(@NonNull String url) {
        try {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when URLEncoder rejects that charset name.
        return fallbackUrl;
    }

    /**
     * 补全前缀后，不符合匹配规则的url会被编码
     */
    public static String resolveUrl(@NonNull String url) {
        // A URL with the decoded leading form gets a further decoded prefix before matching, so
        // the pattern sees the completed URL.
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            url = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        }
        if (matchesUrlPattern(url)) {
            return url;
        }
        // A URL that still fails the pattern is wrapped whole by encodeUrl.
        return encodeUrl(url);
    }

    /**
     * 根据开关执行对应的js代码
     *
     * @param webView
     * @param toggle
     */
    public static void toggleState(DWebView webView, boolean toggle) {
        // Picks one of two fixed decoded scripts; the caller supplies nothing but the flag.
        String executeJs = toggle ?
                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                StringDecoder.decode(new byte[]{}, new byte[]{});
        evaluateScript(webView, executeJs);
    }

    /**
     * 执行js代码
     *
     * @param webView
     * @param js
     */
    private static void evaluateScript(DWebView webView, String js) {
        // On API 19 and above, the decoded prefix plus js is evaluated with a null callback, so
        // any result is dropped. webView must be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + js, null);
        } else {
            // Below API 19 the script is loaded as a URL built from a decoded prefix, and that URL
            // is also reported to SensorsDataAutoTrackHelper.loadUrl2.
            String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + js;
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    /**
     * Stays null until the first addWebView call. Weak references let registered views be
     * garbage-collected without being unregistered.
     */
    private static ArrayList<WeakReference<DWebView>> webViews = null;

    /**
     * Adds webView once, by identity, pruning cleared references on the way. From [A, cleared B],
     * adding C yields [A, C]; adding A again returns at A and leaves the list as it was.
     */
    public static void addWebView(DWebView webView) {
        if (webView == null)
            return;
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            List<WeakReference<DWebView>> cleanList = new ArrayList<>();
            for (WeakReference<DWebView> ref : webViews) {
                if (ref == null) {
                    cleanList.add(ref);
                    continue;
                }
                DWebView tempWebView = ref.get();
                if (null == tempWebView) {
                    cleanList.add(ref);
                    continue;
                }

                if (tempWebView == webView) {
                    // This early return also skips pruning of any dead entries found before the
                    // match.
                    return;
                }
            }
            webViews.removeAll(cleanList);

            webViews.add(new WeakReference<>(webView));
        }
    }

    /**
     * Compiles the decoded pattern on every call and requires the whole trimmed URL to match. url
     * must be non-null.
     */
    public static boolean matchesUrlPattern(final String url) {
        final String pattern = StringDecoder.decode(new byte[]{}, new byte[]{}).trim();
        Pattern pat = Pattern.compile(pattern);
        return pat.matcher(url.trim()).matches();
    }

    /**
     * webview安全漏洞
     *
     * @param webView
     */
    public static void removeLegacyInterfaces(WebView webView) {
        // On API 17 and above this does nothing; below it, three decoded interface names are
        // removed from the view.
        if (webView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * True when url contains either of two decoded substrings; null gives false.
     */
    public static boolean containsMarker(String url) {
        if (url == null) {
            return false;
        }
        return url.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Steps back one history entry when possible. A false result tells the caller that no
     * navigation happened, so it can handle the back action itself.
     */
    public static boolean goBackIfPossible(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
