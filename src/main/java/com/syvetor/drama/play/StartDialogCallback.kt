/*
 * Starts the radar once a reward amount arrives. The radar gets a success callback that carries
 * the amount, cache, flag and close function, and a fallback bound to the same view.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

class StartDialogCallback(
    private val radarView: RadarRedPacketsView,
    private val active: Boolean,
    private val validCache: ValidCache,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit
) : (String) -> Unit {
    override fun invoke(addBalance: String) {
        // The first argument is the negation of active, so an active session passes false.
        radarView.startRadar(!active,
            StartRadarCallback(
            radarView = radarView,
            addBalance = addBalance,
            validCache = validCache,
            active = active,
            showRadarRedPacketsDialogCloseFun = showRadarRedPacketsDialogCloseFun
        ),StartRadarFallback(radarView)
        )
    }
}
