/*
 * The eligibility flag is cleared before anything else, tracking depends on the operate mode, and
 * the outcome goes either to the view at once or, when quiet, to a delayed event.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AwardBean
import unnamed.MainThread
import unnamed.RedEnvelopeShowEvent
import unnamed.SensorsTracker

/**
 * 领取红包奖励的成功回调。
 * 清红包资格标记，并按运营模式上报红包金额；静默(quiet)时延迟 300ms 发 [RedEnvelopeShowEvent]，
 * 非静默时通知 UI 的 receiveAward。
 */
internal class ReceiveAwardHandler(
    private val quiet: Boolean,
    private val presenter: DramaMainPresenter
) : (AwardBean) -> Unit {
    override fun invoke(awardBean: AwardBean) {
        UserUtil.setRedPocketEligible(false)
        when {
            // Weak-net mode is checked first, so if both modes were true only this branch tracks;
            // in any other mode nothing is tracked.
            OperateModeUtil.getInstance().isWeakNetMode() -> {
                ComponentManager.getInstance().getMainService().post {
                    SensorsTracker.trackRedpacket(awardBean.amount)
                }
            }
            OperateModeUtil.getInstance().isBigCashbackMode() -> {
                // Tracking here waits on the asynchronous group check and only happens for users
                // in the withdraw guide test group.
                UserUtil.isWithdrawGuideTestGroup { withdrawGuideTestGroup ->
                    if (withdrawGuideTestGroup) {
                        ComponentManager.getInstance().getMainService().post {
                            SensorsTracker.trackRedpacket(awardBean.amount)
                        }
                    }
                }
            }
        }
        if (!quiet) {
            presenter.view?.receiveAward(true, awardBean)
        } else {
            // In quiet mode the view is never told directly; the event is posted through
            // MainThread 300 ms later.
            MainThread.postDelayed({
                EventBus.getDefault().post(RedEnvelopeShowEvent())
            }, 300)
        }
    }
}
