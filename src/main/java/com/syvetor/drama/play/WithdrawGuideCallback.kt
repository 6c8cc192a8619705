/*
 * Reports the award amount through SensorsTracker.trackRedpacket only when invoked with true;
 * false does nothing.
 */
package com.syvetor.drama.play

import unnamed.AwardBean
import unnamed.SensorsTracker

/**
 * 大额返现模式：提现引导实验组上报领到的红包
 */
class WithdrawGuideCallback(
    private val awardBean: AwardBean
) : (Boolean) -> Unit {

    override fun invoke(inGroup: Boolean) {
        if (inGroup) {
            SensorsTracker.trackRedpacket(awardBean.amount)
        }
    }
}
