/*
 * Reacts to the new-user tip result, given as a success flag and an integer code. A successful
 * code 1 clears red pocket eligibility and hands over to handleNewUserFlow. Successful codes 5 or
 * 6 queue the inner-screen ad sequence on the main service. Every other combination calls
 * showNewUserTip with false.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil
import unnamed.StringDecoder

class MainFlowUserTipCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function2<Boolean, Int, Unit> {

    override fun invoke(success: Boolean, code: Int) {
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val s = value + code
        if (success && code == 1) {
            UserUtil.setRedPocketEligible(false)
            presenter.handleNewUserFlow()
        } else if (success && (code == 5 || code == 6)) {
            // Codes 5 and 6 start the new-user red pocket flow
            val key2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val value2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val service = ComponentManager.instance().getMainService()
            service.execute {
                presenter.getView()?.showNewUserRedPocketLoadingView()
                // startTime is set right after the loading view is shown and before the ad load
                // begins, so it marks when loading started.
                presenter.startTime = System.currentTimeMillis()
                // The load reports its result to MainFlowRedPocketCallback and also receives
                // MainFlowDialogShowCallback; the timeout scheduled next uses
                // MainFlowCompareCallback.
                presenter.loadNewUserInnerScreenAdFor(
                    activity,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    MainFlowRedPocketCallback(presenter, activity),
                    MainFlowDialogShowCallback(presenter)
                )
                presenter.scheduleInnerScreenAdTimeoutFor(MainFlowCompareCallback(presenter, activity))
            }
        } else {
            // For example, success true with code 2 lands here, and so does success false with
            // code 1.
            presenter.getView()?.showNewUserTip(false)
        }
    }
}
