// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import java.util.Map;

/** Events of the drama player page; every method may be overridden. */
public abstract class IDPDramaListener {

    /** Whether episode {@code index} of {@code drama} is locked; a locked episode asks {@link #showAdIfNeeded}. */
    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> params) {
        return false;
    }

    /** Asked to unlock a locked episode; answer through {@code callback}. */
    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> params) {
    }

    public void onDPVideoPlay(Map<String, Object> params) {
    }

    public void onDPVideoPause(Map<String, Object> params) {
    }

    public void onDPVideoContinue(Map<String, Object> params) {
    }

    public void onDPVideoCompletion(Map<String, Object> params) {
    }

    /** Playback position of the current episode, in ms. */
    public void onDurationChange(long current) {
    }

    public interface Callback {
        void onDramaRewardArrived();

        void onDramaRewardFailed();
    }
}
