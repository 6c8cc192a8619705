/*
 * A no-argument callback that records a popup button click, passing the activity's drama item,
 * module name, module order and search keywords.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class ProgressRedpackTrack8(private val activity: DramaPlayActivity) : () -> Unit {
    override fun invoke() {
        DramaTrackUtils.trackPopupButtonClick(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
