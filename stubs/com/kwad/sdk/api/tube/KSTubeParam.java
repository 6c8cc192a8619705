// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), not served here: only the members this app calls.
package com.kwad.sdk.api.tube;

/** Settings of the channel page. */
public class KSTubeParam {

    /**
     * These values are only stored, since nothing in this stub reads them; the Kuaishou SDK
     * applies such settings to the channel page it builds.
     */
    private int freeEpisodeCount;
    private int unlockEpisodeCount;
    private boolean showTitleBar;
    private String userId;
    private String userName;
    private boolean disableUnLockTipDialog;
    private boolean disableAutoOpenPlayPage;

    public static KSTubeParam obtain() {
        return new KSTubeParam();
    }

    public KSTubeParam setFreeEpisodeCount(int freeEpisodeCount) {
        this.freeEpisodeCount = freeEpisodeCount;
        return this;
    }

    public KSTubeParam setUnlockEpisodeCount(int unlockEpisodeCount) {
        this.unlockEpisodeCount = unlockEpisodeCount;
        return this;
    }

    public KSTubeParam setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public KSTubeParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public KSTubeParam setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public KSTubeParam setDisableUnLockTipDialog(boolean disableUnLockTipDialog) {
        this.disableUnLockTipDialog = disableUnLockTipDialog;
        return this;
    }

    public KSTubeParam setDisableAutoOpenPlayPage(boolean disableAutoOpenPlayPage) {
        this.disableAutoOpenPlayPage = disableAutoOpenPlayPage;
        return this;
    }
}
