/*
 * Runs when the reward is claimed: it plays the award through showAward with the two icon
 * locations, then opens the withdraw page when the bind or guide flag is set.
 */
package com.syvetor.drama.play

import com.syvetor.drama.constant.DramaRouterPath

/**
 * 领取奖励弹窗点击领取：播放到账动画，提现引导用户随后去提现页
 */
class GrantCallback(
    private val dramaActivity: DramaPlayActivity,
    private val isReceiveBind: Boolean,
    private val isReceiveGuide: Boolean,
    private val isClickUserAgreement: Boolean,
    private val showAward: (IntArray?, IntArray?) -> Unit
) : (IntArray?, IntArray?) -> Unit {

    override fun invoke(ticketLocation: IntArray?, balanceLocation: IntArray?) {
        showAward.invoke(ticketLocation, balanceLocation)
        // The user-agreement flag alone does not open the withdraw page.
        if (isReceiveBind || isReceiveGuide) {
            DramaRouterPath.jumpToWithDraw(dramaActivity)
        }
    }
}
