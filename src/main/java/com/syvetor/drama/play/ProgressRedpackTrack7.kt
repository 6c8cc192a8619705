/*
 * Takes no arguments and records a popup name event using the activity's current drama item,
 * module and search context.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class ProgressRedpackTrack7(private val activity: DramaPlayActivity) : () -> Unit {
    override fun invoke() {
        DramaTrackUtils.trackPopupName(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
