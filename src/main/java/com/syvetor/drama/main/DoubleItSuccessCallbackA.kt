/*
 * After a balance update, shows the fragment's red-envelope view and plays a cash reward
 * animation, then uses two timers to show the new-user tip and hide the view.
 */
package com.syvetor.drama.main

import android.view.View
import unnamed.MainThread
import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.UserInfo2

class DoubleItSuccessCallbackA(
    private val fragment: DramaMainFragment,
    private val redPackBean: ProgressRedpackBean,
    private val ivRedPocketPosition: IntArray?
) : (UserInfo2.BalanceInfo) -> Unit {
    /**
     * 另外播放一个领取现金的动画
     */
    override fun invoke(userInfo: UserInfo2.BalanceInfo) {
        val redEnvelopeView = fragment.doubleItRedEnvelopeView
        redEnvelopeView?.visibility = View.VISIBLE

        redEnvelopeView?.let {
            // Subtracts the packet amount from the shown balance and passes the result to the
            // animation as a string, along with the amount itself.
            val cashAfterReceiveStr =
                NumberUtils.subtractToBigDecimal(userInfo.showBalance, redPackBean.amount.toString()).toString()
            it.playRewardAnimation(
                cashAfterReceiveStr,
                redPackBean.amount.toString(),
                ivRedPocketPosition,
                1.0f
            )
        }
        // Both delays count from this call, so the tip shows at 1 s and the view hides at 3 s.
        MainThread.postDelayed({
            fragment.showNewUserTip(true)
        }, 1000)
        MainThread.postDelayed({
            // Re-read from the fragment rather than the local, so a null view at that time is
            // skipped.
            fragment.doubleItRedEnvelopeView?.visibility = View.INVISIBLE
        }, 3000)
    }
}
