// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import java.util.Map;

/** Events of the full-screen video feed; every method may be overridden. */
public abstract class IDPDrawListener {

    public void onDPRefreshFinish() {
    }

    /** The feed moved to item {@code position}. */
    public void onDPPageChange(int position) {
    }

    public void onDPVideoPlay(Map<String, Object> params) {
    }

    public void onDPVideoPause(Map<String, Object> params) {
    }

    public void onDPVideoContinue(Map<String, Object> params) {
    }

    public void onDPVideoCompletion(Map<String, Object> params) {
    }

    public void onDPVideoOver(Map<String, Object> params) {
    }

    public void onDPClose() {
    }
}
