/*
 * Takes the user's balance before an award and requests the drama price from DataCenter, passing
 * that balance into the success callback.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.UserInfo2

internal class ReceiveAwardBalanceCallback(
    private val dramaItem: DramaItem,
    private val ecpm: Double?,
    private val presenter: DramaPlayPresenter,
    private val episodeIndex: Int
) : (UserInfo2.BalanceInfo) -> Unit {
    override fun invoke(data: UserInfo2.BalanceInfo) {
        // Captured before the price request so the success path can pass the pre-award amount to
        // the withdraw-threshold check.
        val beforeAwardBalance = data.balance
        // Failures go to a handler that ignores them.
        DataCenter.instance.requestDramaPrice(
            dramaItem,
            ecpm,
            ReceiveAwardSuccessCallback(presenter, beforeAwardBalance, dramaItem, episodeIndex),
            ReceiveAwardFailureCallback
        )
    }
}
