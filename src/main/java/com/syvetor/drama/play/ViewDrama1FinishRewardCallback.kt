/*
 * Runs when the duration has loaded. It clears red pocket eligibility, then asks the presenter to
 * award that duration for the drama and episode.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem

internal class ViewDrama1FinishRewardCallback(val activity: DramaPlayActivity, val drama: DramaItem, val episodeIndex: Int) : (Double) -> Unit {
    override fun invoke(duration: Double) {
        UserUtil.setRedPocketEligible(false)
        activity.presenter.receiveAward(drama, episodeIndex, duration)
    }
}
