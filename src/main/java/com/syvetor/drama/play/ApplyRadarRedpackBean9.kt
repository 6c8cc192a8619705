package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder
import unnamed.o40
import unnamed.z90

class ApplyRadarRedpackBean9(private val activity: DramaPlayActivity) : z90<o40> {
    override fun invoke(): o40 {
        DramaTrackUtils.trackPopupName(activity.dramaItem,activity.moduleName,activity.moduleOrder,activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        return o40.li1llI1ll
    }

}
