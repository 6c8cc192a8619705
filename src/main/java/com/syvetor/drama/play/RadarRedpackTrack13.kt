/*
 * Records a popup button click that carries the caller's eCPM string, taking drama and module
 * context from the activity on each call.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class RadarRedpackTrack13(private val activity: DramaPlayActivity) : (String?, String, Boolean) -> Unit {
    override fun invoke(adname: String?, adEcpm: String, hasEcpm: Boolean) {
        // hasEcpm selects the branch; in both, two decoded values plus adEcpm are passed to
        // trackPopupButtonEcpm.
        if (hasEcpm) {
            DramaTrackUtils.trackPopupButtonEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        } else {
            DramaTrackUtils.trackPopupButtonEcpm(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), adEcpm)
        }
    }
}
