/*
 * Handles the ticket text result of a red envelope ad request. It either starts the video through
 * the wrapped callback or shows a loading message that clears after a delay.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean4Watch(
    private val activity: DramaPlayActivity,
    private val startWatchVideoFunctionIt: ka0<String?, o40>
) : ka0<String?, o40> {
    override fun invoke(ticketTxt: String?): o40 {
        if (ticketTxt == null) {
            activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Clearing pending messages first keeps only one delayed hide queued, so each null
            // result restarts the 1000 ms timer.
            activity.loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
            activity.loadingV2DialogNoADHandler.postDelayed({ hideLoadingAfterDelay(activity) }, 1000)
        } else {
            activity.hideLoading()
            startWatchVideoFunctionIt.invoke(ticketTxt)
        }
        // Posted on both paths, with 0, after the branch has run.
        EventBus.getDefault().post(MovieTicketEvent(0))
        return o40
    }


    companion object {
        @JvmStatic
        private fun hideLoadingAfterDelay(activity: DramaPlayActivity) {
            activity.hideLoading()
        }
    }
}
