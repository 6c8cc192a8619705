/*
 * When an add-amount animation ends, shows the sum of the two amount strings followed by the unit,
 * padded or cut to match the original text's length or decimals.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import unnamed.NumberUtils

/**
 * 余额加钱动画结束时显示加完后的金额（与原金额同样的小数位数）
 */
class BalanceTextListener(
    private val oriNumStr: String,
    private val addNumStr: String,
    private val numTv: TextView,
    private val numUnitStr: String
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        var str = NumberUtils.addFormatted(oriNumStr, addNumStr)
        // Pads with zeros when the sum text is shorter than the original; for example, a sum text
        // of 1.6 against an original of 1.50 gets one 0 and reads 1.60.
        val places = oriNumStr.length - str.length
        if (places > 0) {
            for (i in 0 until places) {
                str += "0"
            }
        } else {
            str = cutToDecimalsOf(str, oriNumStr)
        }
        numTv.text = str + numUnitStr
    }

    companion object {
        /** 保留 str 的整数部分，小数位数与 oriNumStr 相同 */
        fun cutToDecimalsOf(str: String, oriNumStr: String): String {
            val oriDot = oriNumStr.indexOf('.')
            // The dot is counted too, so 1.50 gives 3; cutting 12.345 then keeps 2 + 3 characters,
            // giving 12.34, and an original with no dot keeps only the integer part.
            val oriDecimals = if (oriDot < 0) 0 else oriNumStr.length - oriDot
            val strDot = str.indexOf('.')
            val intLen = if (strDot < 0) str.length else strDot
            return str.substring(0, minOf(str.length, intLen + oriDecimals))
        }
    }
}
