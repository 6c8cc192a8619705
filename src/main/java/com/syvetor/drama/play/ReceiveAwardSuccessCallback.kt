/*
 * Finishes a successful award: depending on the operate mode it tracks the amount and checks the
 * withdraw threshold, or runs the withdraw-guide group check, then gives the page the award with
 * its drama item.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import unnamed.AwardBean
import unnamed.DramaItem
import unnamed.SensorsTracker

internal class ReceiveAwardSuccessCallback(
    private val presenter: DramaPlayPresenter,
    private val beforeAwardBalance: Double,
    private val dramaItem: DramaItem,
    private val episodeIndex: Int
) : (AwardBean) -> Unit {
    override fun invoke(awardBean: AwardBean) {
        // Weak-net mode tracks the amount and checks the threshold against the pre-award balance;
        // big-cashback mode instead runs the group check; other modes do neither.
        if (OperateModeUtil.instance.isWeakNetMode()) {
            SensorsTracker.trackRedpacket(awardBean.amount)
            presenter.dispatchCheckWhetherReachWithdrawThreshold(beforeAwardBalance)
        } else if (OperateModeUtil.instance.isBigCashbackMode()) {
            UserUtil.isWithdrawGuideTestGroup(WithdrawGuideCallback(awardBean))
        }
        // Set on every path before the page receives the award.
        awardBean.dramaItem = dramaItem
        presenter.page?.receiveAward1Success(episodeIndex, awardBean)
    }
}
