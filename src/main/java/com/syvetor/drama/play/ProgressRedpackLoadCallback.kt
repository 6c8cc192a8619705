/*
 * Plays the red envelope ad for a progress redpack. It shows a loading animation, then asks the
 * presenter to watch the ad. A null result shows a short loading message. Otherwise it hides
 * loading, passes the result to the caller's function and records a red packet float event. A
 * MovieTicketEvent is posted either way.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaTrackUtils
import unnamed.MovieTicketEvent
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ProgressRedpackLoadCallback(
    private val activity: DramaPlayActivity,
    private val progressRedpackBean: ProgressRedpackBean
) : ((String) -> Unit) -> Unit {

    override fun invoke(startWatchVideoFunction: (String) -> Unit) {
        activity.showLoadingWithAni()
        (activity.presenter as DramaPlayPresenter).watchRedEnvelopeAd(progressRedpackBean.redpackId, -2, {
            activity.hideLoading()
        }) {
            if (it == null) {
                activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // Clearing pending messages first leaves only one delayed hide queued, so repeated
                // null results do not stack hides.
                activity.loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
                activity.loadingV2DialogNoADHandler.postDelayed({
                    activity.hideLoading()
                }, 1000)
            }else{
                /*广告播放成功隐藏loading*/
                activity.hideLoading()
                startWatchVideoFunction(it)
                DramaTrackUtils.trackRedpacketFloat(
                    activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), it
                )
            }
            EventBus.getDefault().post(MovieTicketEvent(0))
        }
    }
}
