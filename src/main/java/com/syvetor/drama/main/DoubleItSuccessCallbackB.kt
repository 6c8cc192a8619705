/*
 * Plays a cash reward animation on the fragment's red-envelope view for a received balance, then
 * shows the new-user tip after 1 s and hides the view after 3 s.
 */
package com.syvetor.drama.main

import android.view.View
import unnamed.MainThread
import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.UserInfo2

class DoubleItSuccessCallbackB(
    private val fragment: DramaMainFragment,
    private val redPackBean: ProgressRedpackBean,
    private val ivRedPocketPosition: IntArray?
) : (UserInfo2.BalanceInfo) -> Unit {
    /**
     * 播放领取现金动画
     */
    override fun invoke(balanceInfo: UserInfo2.BalanceInfo) {
        val redEnvelopeView = fragment.doubleItRedEnvelopeView
        // If the view is null, no animation plays but both timers are still posted.
        redEnvelopeView?.visibility = View.VISIBLE
        redEnvelopeView?.let {
            // The first animation argument is the shown balance with the packet amount subtracted,
            // the second the amount itself.
            val cashAfterReceiveStr =
                NumberUtils.subtractToBigDecimal(balanceInfo.showBalance, redPackBean.amount.toString()).toString()
            it.playRewardAnimation(
                cashAfterReceiveStr,
                redPackBean.amount.toString(),
                ivRedPocketPosition,
                1.0f
            )
        }

        MainThread.postDelayed({
            fragment.showNewUserTip(true)
        }, 1000)
        // Measured from this call, not from the tip timer, so the view hides 2 s after the tip
        // appears.
        MainThread.postDelayed({
            fragment.doubleItRedEnvelopeView?.visibility = View.INVISIBLE
        }, 3000)
    }
}
