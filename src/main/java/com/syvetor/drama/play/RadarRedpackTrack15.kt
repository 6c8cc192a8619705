/*
 * Takes an eCPM string and a flag, and logs a popup event with that eCPM using the activity's
 * drama and module context.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class RadarRedpackTrack15(private val activity: DramaPlayActivity) : (String, Boolean) -> Unit {
    override fun invoke(adEcpm: String, hasEcpm: Boolean) {
        // The flag picks the branch; adEcpm is passed to trackPopupWithEcpm unchanged.
        if (hasEcpm) {
            DramaTrackUtils.trackPopupWithEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        } else {
            DramaTrackUtils.trackPopupWithEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        }
    }
}
