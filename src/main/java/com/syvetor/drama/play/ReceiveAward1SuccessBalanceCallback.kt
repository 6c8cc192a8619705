/*
 * Shows the drama balance on the play activity, sends a tracking event, or does both, depending on
 * the operate-position type and on which withdraw-guide flag is set. Type 5 shows the balance with
 * no tracking. For any other type the flags are checked in the order Test2, Test4, Test123, and
 * only the first true one acts. The flags are Ref.BooleanRef objects, so invoke reads their values
 * at call time rather than at construction.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import unnamed.MovieTicketBalance
import unnamed.SensorsTracker
import unnamed.StringDecoder

class ReceiveAward1SuccessBalanceCallback (
    private val playActivity: DramaPlayActivity,
    private val movieTicketBalanceBean: MovieTicketBalance,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef
) : (Int) -> Unit {
    /**
     * Example: type 3 with Test2 false and Test4 true shows the balance and then tracks the event.
     * Any type other than 5 with all three flags false does nothing.
     */
    override fun invoke(operatePositionType: Int) {
        if (operatePositionType == 5) {
            playActivity.dramaBalanceView.showBalance(
                playActivity.flAni,
                null,
                null,
                movieTicketBalanceBean
            )
        } else if (isWithdrawGuideTest2.element) {
            // With the Test2 flag, the event is tracked before the balance is shown, which is the
            // reverse of the Test4 order.
            SensorsTracker.trackDramaEvent(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
            playActivity.dramaBalanceView.showBalance(
                playActivity.flAni,
                null,
                null,
                movieTicketBalanceBean
            )
        } else if (isWithdrawGuideTest4.element) {
            playActivity.dramaBalanceView.showBalance(
                playActivity.flAni,
                null,
                null,
                movieTicketBalanceBean
            )

            SensorsTracker.trackDramaEvent(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
        } else if (isWithdrawGuideTest123.element) {
            // The Test123 flag only tracks the event and never shows the balance.
            SensorsTracker.trackDramaEvent(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
        }
    }
}
