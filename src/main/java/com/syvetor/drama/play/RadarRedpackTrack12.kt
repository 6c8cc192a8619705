/*
 * Records a popup event together with the ad eCPM value supplied by the caller, choosing a branch
 * by the hasEcpm flag.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class RadarRedpackTrack12(private val activity: DramaPlayActivity) : (String?, String, Boolean) -> Unit {
    override fun invoke(adname: String?, adEcpm: String, hasEcpm: Boolean) {
        // adEcpm is non-null by its type and goes to trackPopupWithEcpm as given in either case,
        // with no formatting or checks.
        if (hasEcpm) {
            DramaTrackUtils.trackPopupWithEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        } else {
            DramaTrackUtils.trackPopupWithEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        }
    }
}
