/*
 * Searches the data center's withdraw list for the first entry with status 0 and type 3 whose
 * first condition is type 4 with a target strictly above check. It then posts that entry, or null
 * when nothing matches or the list is missing, to the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.MainThread
import unnamed.UserInfo2

internal class NextBalanceWithdrawCallback(
    private val center: DataCenter,
    private val withdrawInfoFun: ((UserInfo2.WithdrawInfo?) -> Unit)
) : ((Long, Int) -> Unit) {

    override fun invoke(detail: Long, check: Int) {
        var currentInfo: UserInfo2.WithdrawInfo? = null
        run loop@{
            center.getWithdrawList()?.forEachIndexed { index, withdrawInfo ->
                if (withdrawInfo.withdrawStatus != 0) return@forEachIndexed
                if (withdrawInfo.type != 3) return@forEachIndexed
                val conditions = withdrawInfo.withdrawConditions
                if (conditions.isNullOrEmpty()) return@forEachIndexed
                val condition = conditions[0]
                if (condition.conditionType == 4 && condition.targetNum > check) {
                    currentInfo = withdrawInfo
                    // This leaves the whole labeled run at the first match, so earlier entries win
                    // over later ones.
                    return@loop
                }
            }
        }
        MainThread.post {
            this.withdrawInfoFun.invoke(currentInfo)
        }
    }
}
