/*
 * Finds the first qualifying withdraw entry for the level, and answers directly on the calling
 * thread rather than posting. The search runs only when the ticket balance's dayCount is below the
 * level. An entry then qualifies with withdrawStatus 0, type 3, and a first condition of
 * conditionType 4 whose targetNum is at least the level.
 */
package com.syvetor.drama.datacenter

import unnamed.MovieTicketBalance
import unnamed.UserInfo2

class FindCurrentMaxWithdrawInfoCallback(
    private val center: DataCenter,
    private val withdrawInfo: (UserInfo2.WithdrawInfo?) -> Unit,
    private val movieTicketBalanceBean: MovieTicketBalance
) : (Long, Int) -> Unit {

    override fun invoke(exp: Long, level: Int) {
        // 查询可提现额度
        val amountText = center.getWithdrawList()
        if (!amountText.isNullOrEmpty()) {
            // With dayCount 3 and level 5 the list is searched, while dayCount 5 or more goes
            // straight to the null answer.
            if (movieTicketBalanceBean.dayCount < level) {
                val iterator = amountText.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.withdrawStatus == 0 &&
                        item.type == 3
                    ) {
                        val conditions = item.withdrawConditions
                        if (conditions != null && conditions.isNotEmpty()) {
                            val condition = conditions[0]
                            if (condition.conditionType == 4 && condition.targetNum >= level) {
                                // Returning here prevents the trailing null answer.
                                withdrawInfo.invoke(item)
                                return
                            }
                        }
                    }
                }
            }
        }
        withdrawInfo.invoke(null)
    }

}
