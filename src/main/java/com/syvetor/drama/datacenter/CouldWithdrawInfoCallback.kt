/*
 * First step of the withdraw check: with no entry it answers false at once.
 */
package com.syvetor.drama.datacenter

import unnamed.UserInfo2

class CouldWithdrawInfoCallback(
    private val callback: (Boolean) -> Unit,
    private val center: DataCenter
) : (UserInfo2.WithdrawInfo?) -> Unit {

    override fun invoke(withdrawInfo: UserInfo2.WithdrawInfo?) {
        if (withdrawInfo == null) {
            callback.invoke(false)
        } else {
            // Otherwise it fetches the balance and lets CouldWithdrawBalanceCallback compare it
            // with the entry's amount.
            center.getBalanceInfo(
                CouldWithdrawBalanceCallback(
                    withdrawInfo,
                    callback
                )
            ) // 获取余额
        }
    }
}
