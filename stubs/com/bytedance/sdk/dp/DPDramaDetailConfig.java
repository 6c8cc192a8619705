// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import android.view.View;

/** How the drama player page looks and whom it tells about playback. */
public class DPDramaDetailConfig {

    /**
     * These settings are only stored, and nothing here reads them. So none of them shapes the page
     * and the listener is never called, unlike the SDK's player page, which uses them.
     */
    private final String mode;
    private int bottomOffset;
    private boolean infiniteScrollEnabled = true;
    private int scriptTipsTopMargin;
    private boolean hideLeftTopTips;
    private View.OnClickListener leftTopTipsListener;
    private boolean hideMore;
    private IDPDramaListener listener;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig bottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        return this;
    }

    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        this.infiniteScrollEnabled = enabled;
        return this;
    }

    public DPDramaDetailConfig scriptTipsTopMargin(int topMargin) {
        this.scriptTipsTopMargin = topMargin;
        return this;
    }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) {
        this.hideLeftTopTips = hide;
        this.leftTopTipsListener = listener;
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        this.hideMore = hide;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }
}
