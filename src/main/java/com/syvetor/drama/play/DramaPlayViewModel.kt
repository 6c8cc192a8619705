/*
 * Reports popup analytics for the reward dialog on the play page. A button event goes out when the
 * bind, guide or user-agreement flag is set; otherwise a popup event goes out only for the first
 * showing of the final reward popup.
 */
package com.syvetor.drama.play

import unnamed.MovieTicketBalance
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * 播放页领奖弹窗的任务上报
 */
class DramaPlayViewModel(private val activity: DramaPlayActivity) {

    fun reportMissionCurrentMode(
        movieTicketBalance: MovieTicketBalance,
        operateMode: Int,
        isReceiveBind: Boolean,
        shouldIgnoreFinish: Boolean,
        isReceiveGuide: Boolean,
        isClickUserAgreement: Boolean,
        isFaceTheFinalRewardPopupForTheFirstTime: Boolean
    ) {
        // When the finish is to be ignored, nothing is reported at all.
        if (shouldIgnoreFinish) {
            return
        }
        // Uses the drama stored on the balance bean, or the activity's current drama when that is
        // null.
        val drama = movieTicketBalance.userStatus ?: activity.dramaItem
        // The three flags take precedence; the first-time popup flag is checked only when all
        // three are false.
        if (isReceiveBind || isReceiveGuide || isClickUserAgreement) {
            SensorsTracker.trackPopupButton(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                drama
            )
        } else if (isFaceTheFinalRewardPopupForTheFirstTime) {
            SensorsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()), drama)
        }
    }
}
