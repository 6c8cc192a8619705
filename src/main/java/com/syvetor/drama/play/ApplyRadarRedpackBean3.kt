/*
 * Shows an animated loading indicator, then asks the presenter to prepare the radar-ready ad. The
 * presenter gets an ApplyRadarRedpackBean3Ready wrapper, which settles the loading state before
 * calling the given callback.
 */
package com.syvetor.drama.play

import unnamed.AdDisplayController
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean3(private val activity: DramaPlayActivity) : ka0<ka0<AdDisplayController?, o40>, o40> {
    override fun invoke(radarRedReadyShowAdFunCallBack: ka0<AdDisplayController?, o40>): o40 {
        activity.showLoadingWithAni()
        (activity.getPresenter() as DramaPlayPresenter).prepareRadarReadyAd(ApplyRadarRedpackBean3Ready(activity,radarRedReadyShowAdFunCallBack))
        return o40
    }
}
