/*
 * Decides whether a withdraw entry fits the balance and reports true or false to the caller.
 */
package com.syvetor.drama.datacenter

import unnamed.NumberUtils
import unnamed.UserInfo2

class CouldWithdrawBalanceCallback(
    private val withdrawInfo: UserInfo2.WithdrawInfo,
    private val callback: (Boolean) -> Unit
) : (UserInfo2.BalanceInfo) -> Unit {

    override fun invoke(balance: UserInfo2.BalanceInfo) {
        // False when NumberUtils.isGreaterThan(amount, showBalance) holds, and true otherwise.
        if (NumberUtils.isGreaterThan(withdrawInfo.amount, balance.showBalance)) {
            // 余额不足
            callback.invoke(false)
        } else {
            callback.invoke(true)
        }
    }
}
