/*
 * Records a popup name tracking event for the play activity's current drama, module name, module
 * order and search keywords, and takes no input of its own.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder
import kotlin.Unit as o40
import kotlin.Function0 as z90

class ApplyRadarRedpackBean9(private val activity: DramaPlayActivity) : z90<o40> {
    override fun invoke(): o40 {
        DramaTrackUtils.trackPopupName(activity.dramaItem,activity.moduleName,activity.moduleOrder,activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        return o40
    }

}
