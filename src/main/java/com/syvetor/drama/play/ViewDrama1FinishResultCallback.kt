/*
 * Acts only when the red pocket should show and the activity has a drama item. Type 4 waits for
 * the duration to load and then claims the award. Any other type clears eligibility and unlocks
 * the episode directly.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DurationLoader

internal class ViewDrama1FinishResultCallback(val activity: DramaPlayActivity, val episodeIndex: Int) : (Boolean , Int) -> Unit {
    override fun invoke(needShow: Boolean, type: Int) {
        if (needShow) {
            // The drama item is copied to a local first, so the null check covers the same value
            // that is passed on below.
            var dramaItem = activity.dramaItem

            if (dramaItem != null) {
                if (type == 4) {
                    DurationLoader.getInstance().whenLoaded(ViewDrama1FinishRewardCallback(activity,dramaItem, episodeIndex))
                } else {
                    // Eligibility is cleared before unlocking, just as the reward path clears it
                    // before its award.
                    UserUtil.setRedPocketEligible(false)
                    val presenter = activity.presenter
                    presenter.unlockEpisode(dramaItem, episodeIndex)
                }
            }
        }
    }
}
