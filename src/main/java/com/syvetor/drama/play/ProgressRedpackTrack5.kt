/*
 * Logs a popup button click through DramaTrackUtils whenever it is invoked with a
 * ProgressRedpackBean, which may be null.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ProgressRedpackTrack5(private val activity: DramaPlayActivity) : (ProgressRedpackBean?) -> Unit {
    override fun invoke(bean: ProgressRedpackBean?) {
        // The activity's fields are read on each call, so the event carries the screen's current
        // state.
        DramaTrackUtils.trackPopupButtonClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
