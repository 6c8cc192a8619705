/*
 * Picks the first withdraw entry that the current level allows and posts it, or null, to the main
 * thread. An entry qualifies when its withdrawStatus is 0, its type is 3, and its first condition
 * has conditionType 4 with targetNum at least the level.
 */
package com.syvetor.drama.datacenter

import unnamed.MainThread
import unnamed.UserInfo2

class CurrentBalanceCouldWithDrawInfoCallback(
    private val center: DataCenter,
    private val withdrawInfoFun: (UserInfo2.WithdrawInfo?) -> Unit
) : (Long, Int) -> Unit {

    override fun invoke(exp: Long, level: Int) {
        // 查询可提现额度
        val amountText = center.getWithdrawList()
        if (!amountText.isNullOrEmpty()) {
            val iterator = amountText.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Only the first condition of each entry is checked. At level 5, targetNum 7
                // matches and targetNum 3 is skipped.
                if (item.withdrawStatus == 0 &&
                    item.type == 3
                ) {
                    val conditions = item.withdrawConditions
                    if (conditions != null && conditions.isNotEmpty()) {
                        val condition = conditions[0]
                        if (condition.conditionType == 4 && condition.targetNum >= level) {
                            // The return after posting keeps the null post below from also
                            // running.
                            MainThread.post {
                                withdrawInfoFun.invoke(item)
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached on a null or empty list, or when no entry qualifies.
        MainThread.post {
            withdrawInfoFun.invoke(null)
        }
    }
}
