/*
 * When the reward roll animation ends, adds the reward to the original amount. It shows the sum
 * cut or padded to the original's length, then prefix.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.widget.TextView
import unnamed.NumberUtils

/**
 * 奖励数字滚动结束时显示加完后的金额（与原金额同样的位数）
 */
class RewardAnimatorListener(
    private val originAmount: String,
    private val rewardAmount: String,
    private val textView: TextView?,
    private val prefix: String
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // An empty original amount leaves the text as the animation left it.
        if (TextUtils.isEmpty(originAmount)) {
            return
        }
        var afterAmount = NumberUtils.addFormatted(originAmount, rewardAmount)
        // Example: origin "1.2300" (6 chars) and a sum of "1.25" (4 chars) give lackLength 2,
        // padded to "1.2500". A longer sum is cut to 6 chars.
        val lackLength = originAmount.length - afterAmount.length
        if (lackLength > 0) {
            for (i in 1..lackLength) {
                afterAmount += "0"
            }
        } else {
            afterAmount = afterAmount.substring(0, originAmount.length)
        }
        textView?.text = afterAmount + prefix
    }
}
