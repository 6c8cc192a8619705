/*
 * Hides the play activity's loading indicator each time it is invoked.
 */
package com.syvetor.drama.play

import kotlin.Unit as o40
import kotlin.Function0 as z90

class ApplyRadarRedpackBean4Hide(private val activity: DramaPlayActivity)  : z90<o40> {
    override fun invoke(): o40 {
        activity.hideLoading()
        return o40
    }

}
