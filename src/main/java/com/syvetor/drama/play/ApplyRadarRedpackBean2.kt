/*
 * Asks the play activity's presenter, cast to DramaPlayPresenter, to query the earn-progress red
 * envelope each time it runs.
 */
package com.syvetor.drama.play

import kotlin.Unit as o40
import kotlin.Function0 as z90

class ApplyRadarRedpackBean2(private val activity: DramaPlayActivity) : z90<o40> {
    override fun invoke(): o40 {
        //查询进度红包
        (activity.getPresenter() as DramaPlayPresenter).queryEarnProgressRedEnvelope()
        return o40
    }

}
