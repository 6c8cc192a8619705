/*
 * Runs after a withdraw-threshold check. On success it computes the next reach count and tracks it
 * together with the balance and the configured withdraw times, then pushes the count to the data
 * center and the net model. A failed check does nothing.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.WithdrawUtil
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.UserInfo2

object CheckWithdrawThresholdCallback :
    Function3<Boolean, Double, UserInfo2.BalanceInfo.WithdrawConfig?, Unit> {

    override operator fun invoke(success: Boolean, balance: Double, withdrawConfig: UserInfo2.BalanceInfo.WithdrawConfig?) {
        // The tag and message are built but not used.
        WithdrawUtil.TAG
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + success
        if (success) {
            // With no config the base is 0, so the count becomes 1; a config with
            // reachMinWithdrawTimes 2 gives 3.
            val newWithdrawTimes = (if (withdrawConfig != null) withdrawConfig.reachMinWithdrawTimes else 0) + 1
            SensorsEventTracker.trackWithdrawalThreshold(newWithdrawTimes, balance, if (withdrawConfig != null) withdrawConfig.withdrawTimes else 0)
            DataCenter.getInstance().updateTaskProgress(newWithdrawTimes)
            DramaNetModel.getInstance().sendStatus(newWithdrawTimes)
        }
    }
}
