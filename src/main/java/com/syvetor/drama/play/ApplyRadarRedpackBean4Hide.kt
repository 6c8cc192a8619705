package com.syvetor.drama.play

import unnamed.o40
import unnamed.z90

class ApplyRadarRedpackBean4Hide(private val activity: DramaPlayActivity)  : z90<o40> {
    override fun invoke(): o40 {
        activity.hideLoading()
        return o40.li1llI1ll
    }

}
