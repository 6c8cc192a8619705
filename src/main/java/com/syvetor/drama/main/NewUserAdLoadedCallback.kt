/*
 * Decides, once the ad config arrives, whether and when to show the ad held by the controller. It
 * compares the ad's ecpm with the config's minimum. It then waits out whatever remains of the
 * presenter's timeout window, measured from the presenter's start time, before acting. The
 * optional callback receives true just before the ad is shown, or false when the ecpm falls short.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import unnamed.AdDisplayController
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo2 as UserInfo

class NewUserAdLoadedCallback(
    private val dramaA: AdDisplayController,
    private val presenter: DramaMainPresenter,
    private val showAdCallback: ((showMustShow: Boolean) -> Unit)?,
    private val activity: Activity
) : (UserInfo.FastAdConfig?) -> Unit {

    override fun invoke(config: UserInfo.FastAdConfig?) {
        // A null config gives 0.0, so any ecpm of zero or more passes the check below.
        val needEcpmMin = config?.firstAdMinEcpm ?: 0.0
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage1 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaA.adInfo.ecpm +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + needEcpmMin
        val nowTime = System.currentTimeMillis()
        // This is the time left in the presenter's window. For example, a timeoutMillis of 5000
        // with a start 2000 ms ago leaves 3000 ms. A zero or negative result means the window has
        // already passed, so the outcome runs at once.
        val openAppRemainTime =
            presenter.timeoutMillis - (System.currentTimeMillis() - presenter.startTime)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(presenter.startTime) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                TimeUtils.millis2String(nowTime) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                openAppRemainTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Both branches wait for the remaining window, so neither the show nor the false result
        // fires before the timeout ends.
        if (dramaA.adInfo.ecpm >= needEcpmMin) {
            //符合预期显示 但是要考虑时间
            if (openAppRemainTime > 0) {
                MainThread.postDelayedTask({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val logMessage3 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                            dramaA.adLoader.adId
                    showAdCallback?.invoke(true)
                    dramaA.show(activity)
                }, openAppRemainTime)
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage3 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        dramaA.adLoader.adId
                showAdCallback?.invoke(true)
                dramaA.show(activity)
            }
        } else {
            if (openAppRemainTime > 0) {
                MainThread.postDelayedTask({
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    showAdCallback?.invoke(false)
                }, openAppRemainTime)
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                showAdCallback?.invoke(false)
            }
        }
    }

}
