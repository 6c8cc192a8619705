/*
 * Handles the result of watching the big-packet video. A null award posts a LoadingEvent with code
 * -1 and a decoded message, runs the close function and resumes the radar. Otherwise the fanli
 * success dialog gets the award plus close and go handlers carrying the same cache, flag and close
 * function. The optional watch listener is then told, the radar pauses and the dialog shows.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import org.greenrobot.eventbus.EventBus
import unnamed.LoadingEvent
import unnamed.StringDecoder

class StartWatchBigVideoCallback (
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean
) : (String?) -> Unit{
    override fun invoke(awardVal: String?) {
        // Returning on null means no dialog is configured or shown, and the radar is resumed
        // instead of paused.
        if (awardVal == null) {
            val event = LoadingEvent()
            event.code = -1
            event.message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            EventBus.getDefault().post(event)
            showRadarRedPacketsDialogCloseFun()
            radarView.resumeRadar()
            return
        }
        radarView.fanliSuccessDialogOf.setAwardNumber(awardVal)
        radarView.fanliSuccessDialogOf.setCloseRunnable(
            StartWatchCloseRunnable(
                radarView = radarView,
                validCache = validCache,
                active = active,
                showRadarRedPacketsDialogCloseFun = showRadarRedPacketsDialogCloseFun,
                awardVal = awardVal
            )
        )
        radarView.fanliSuccessDialogOf.setGoRunnable(
            StartWatchGoRunnable(
                radarView = radarView,
                validCache = validCache,
                active = active,
                showRadarRedPacketsDialogCloseFun = showRadarRedPacketsDialogCloseFun,
                awardVal = awardVal
            )
        )
        // This listener receives the cache value as text and the active flag, but not the award
        // itself.
        radarView.onWatchSuccessListener?.invoke(
            validCache.value.toString(),
            active
        )
        radarView.pauseRadar()
        radarView.fanliSuccessDialogOf.show()
    }
}
