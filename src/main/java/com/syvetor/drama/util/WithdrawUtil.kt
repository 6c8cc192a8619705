/*
 * Checks, after a reward is credited, whether the balance has just crossed the withdrawal minimum.
 * It fetches balance info from DataCenter, compares it with the balance before the reward, and
 * returns the answer through a callback.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder
import unnamed.UserInfo2 as UserInfo

object WithdrawUtil {

    val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val TAG: String
        get() = logTag

    //判断用户是否已经达到提现条件
    fun isReachWithdrawThreshold(
        beforeAwardBalance: Double, callback:
            (
            isReachThreshold: Boolean,
            showBalance: Double,
            userWithdrawInfo: UserInfo.BalanceInfo.WithdrawConfig
        ) -> Unit
    ) {
        with(DataCenter.getInstance()) {
            getBalanceInfo { balanceInfo ->
                val message = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + beforeAwardBalance + StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + balanceInfo.withdrawMinMoney + StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + balanceInfo.balance
                // With a prior balance of 0.2, a minimum of 0.3 and a balance of 0.35, the result
                // is true. A prior balance of 0.3 gives false because the minimum was already
                // reached. The callback always receives the minimum and the withdraw config.
                val withdrawMoney = balanceInfo.withdrawMinMoney

                // 本次奖励前的余额 < 提现最低金额 <= 当前余额，说明达到了提现条件
                if (beforeAwardBalance < withdrawMoney && withdrawMoney <= balanceInfo.balance) {
                    callback(true, withdrawMoney, balanceInfo.userWithdrawInfo)
                } else {
                    callback(false, withdrawMoney, balanceInfo.userWithdrawInfo)
                }
            }
        }
    }

}
