/*
 * Wraps one Baidu CpuAdView content page. createView builds the view once from the app id, a
 * numeric channel and an error callback; requestData asks it for content; and the lifecycle and
 * back-key methods forward to it. Each forwarding method does nothing when no view exists, either
 * before createView or after destroy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobads.sdk.api.CpuAdView;

/**
 * 百度内容页（CpuAdView）的创建、加载与生命周期
 */
public class AdLayout {
    /** 加载失败 */
    public static final int STATE_ERROR = 2;

    private final AdRequestConfig requestConfig;
    private CpuAdView cpuAdView;
    private LoadingStateListener loadingListener;

    public AdLayout(AdRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public View createView(Context context) {
        // The view is built only once, and later calls return the same view even if they pass a
        // different context.
        if (cpuAdView == null) {
            cpuAdView = new CpuAdView(context, AppConfig4.baiduAppId, parseChannel(requestConfig.getChannel()),
                    message -> {
                        // On a load error, the loading listener is first switched to the error
                        // state, and then the message goes to the load listener in the request
                        // params. Each step runs only if its listener is set.
                        if (loadingListener != null) {
                            loadingListener.changeError(STATE_ERROR);
                        }
                        InfoParams params = requestConfig.getParams();
                        if (params != null && params.getLoadListener() != null) {
                            params.getLoadListener().onLoadedError(message);
                        }
                    });
        }
        return cpuAdView;
    }

    private static int parseChannel(String channel) {
        // A null, empty or non-numeric channel becomes 0; for example, "1022" gives 1022 and
        // "news" gives 0.
        if (TextUtils.isEmpty(channel)) {
            return 0;
        }
        try {
            return Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public CpuAdView getCpuAdView() {
        return cpuAdView;
    }

    public void setLoading(LoadingStateListener listener) {
        this.loadingListener = listener;
    }

    public void requestData() {
        if (cpuAdView != null) {
            cpuAdView.requestData();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when no view exists, leaving the key unhandled.
        return cpuAdView != null && cpuAdView.onKeyBackDown(keyCode, event);
    }

    public void onResume() {
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }

    public void onPause() {
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    public void destroy() {
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
            // Clearing the reference lets a later createView build a fresh view.
            cpuAdView = null;
        }
    }
}
