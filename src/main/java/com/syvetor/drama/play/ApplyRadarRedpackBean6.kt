/*
 * On a non-null message, records a module tap and then a popup name event for the play activity's
 * drama and context. A null message records nothing.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean6(private val activity: DramaPlayActivity): ka0<String?, o40> {
    override fun invoke(errorMsg: String?): o40 {
        // Only whether the message is null matters; its text goes into neither event.
        if (errorMsg != null) {
            DramaTrackUtils.trackModuleTap(activity.dramaItem,activity.moduleName,activity.moduleOrder,activity.searchKeywords)
            DramaTrackUtils.trackPopupName(activity.dramaItem,activity.moduleName,activity.moduleOrder,activity.searchKeywords,StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        return o40
    }
}
