/*
 * Dims the radar view and animates a balance gain. It passes showAddBalance the balance before the
 * gain, the gain itself and the anchor view's window bounds.
 */
package com.syvetor.drama.play

import unnamed.NumberUtils
import unnamed.UserInfo2
import unnamed.ViewRectHelper

class ShowBalanceNumCallback(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : (UserInfo2.BalanceInfo) -> Unit {
    override fun invoke(balanceInfo: UserInfo2.BalanceInfo) {
        radarView.alpha = 0.6f

        // The earlier balance is the shown balance minus the gain. For example, a shown 12.5 with
        // 2.5 added gives 10 before formatting.
        val preBalanceStr = NumberUtils.subtractToBigDecimal(balanceInfo.showBalance, addBalance)
        val preBalance = NumberUtils.formatNumber(preBalanceStr.toString())
        radarView.showAddBalance(
            preBalance,
            addBalance,
            ViewRectHelper.getWindowBounds(radarView.anchorView),
            8f
        )
    }
}
