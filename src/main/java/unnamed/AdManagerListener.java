/*
 * Routes the generic lifecycle callbacks to this interface's own event methods: shown goes to
 * onAdShowEvent, started to onAdPlayEvent, and completed to onAdCompleteEvent. Implementers must
 * provide every event method.
 */
package unnamed;

/**
 * AdManager 的使用方回调：在 AdListener 的基础上细分展示、播放、奖励、完成等事件。
 */
public interface AdManagerListener extends AdListener {
    void onAdLoadedInfo(AdLoadResult loadResult);

    void onAdDetailEvent(AdLoadResult loadResult);

    void onRewardVerified();

    void onAdRewardEvent(RewardEvent rewardEvent);

    void onAdPlayEvent();

    void onAdShowEvent();

    void onAdCompleteEvent();

    void onAdClosedEvent();

    @Override
    default void onAdShown() {
        onAdShowEvent();
    }

    @Override
    default void onAdStarted() {
        onAdPlayEvent();
    }

    @Override
    default void onAdCompleted() {
        onAdCompleteEvent();
    }

    @Override
    default void onAdRewarded() {
        // Verification fires before the reward event, which always carries a new, empty
        // RewardEvent.
        onRewardVerified();
        onAdRewardEvent(new RewardEvent());
    }
}
