// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members this app calls.
// The Baidu content feed cannot be reached here, so the view stays empty and every request reports an error.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/** The Baidu content feed (a page of news and ads) for one app id and channel. */
public class CpuAdView extends RelativeLayout {

    private final CpuAdViewInternalStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CpuAdView(Context context, String appId, int channelId, CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Loads the feed. */
    public void requestData() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.loadDataError("Baidu content feed is not available");
                }
            });
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Lets the feed go back within its own pages; true if it did. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);
    }
}
