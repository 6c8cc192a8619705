/*
 * Shows the loading animation, then asks the presenter to watch the red envelope ad for the bound
 * packet's redPacketId with the given reward type.
 */
package com.syvetor.drama.play

import unnamed.RadarRedpackBean
import kotlin.Function1 as ka0
import kotlin.Unit as o40
import kotlin.Function2 as oa0

class ApplyRadarRedpackBean4(private val activity: DramaPlayActivity,private val radarRedpackBean: RadarRedpackBean) :
    oa0<Int, ka0<String?, o40>, o40> {
    override fun invoke(rewardType: Int, startWatchVideoFunctionIt: ka0<String?, o40>): o40 {
        activity.showLoadingWithAni()
        (activity.getPresenter() as DramaPlayPresenter).watchRedEnvelopeAd(radarRedpackBean.redPacketId, rewardType, ApplyRadarRedpackBean4Hide(
            activity
        ), ApplyRadarRedpackBean4Watch(activity,startWatchVideoFunctionIt))
        return o40
    }

}
