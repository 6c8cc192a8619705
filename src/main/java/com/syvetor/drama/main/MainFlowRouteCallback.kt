/*
 * Dispatches a numeric route code from the main flow to one of five start handlers, each passed to
 * UserUtil.needShowNewUserRedPocket. Any code outside that set falls through to the presenter's
 * new-user tip check instead.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.util.UserUtil
import unnamed.StringDecoder

class MainFlowRouteCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function1<Int, Unit> {

    override fun invoke(route: Int) {
        // Codes 1001 to 1005 each map to exactly one handler. Any other value, such as 0, a
        // negative number or 1006, goes to checkNewUserTip without consulting UserUtil.
        when (route) {
            1001 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Only this handler and the Step5 and Step4 handlers receive the activity; the
                // other two get just the presenter.
                UserUtil.needShowNewUserRedPocket(StartMainFlowHandler(presenter, activity))
            }
            1002 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(StartMainFlowFallbackHandler(presenter))
            }
            1003 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(StartMainFlowStep3(presenter))
            }
            1004 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The step numbers are crossed: 1004 goes to StartMainFlowStep5 and 1005 goes to
                // StartMainFlowStep4, so the class names do not follow the route order.
                UserUtil.needShowNewUserRedPocket(StartMainFlowStep5(presenter, activity))
            }
            1005 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(StartMainFlowStep4(presenter, activity))
            }
            else -> {
                presenter.checkNewUserTip()
            }
        }
    }
}
