/*
 * Sends a popup button ECPM tracking event tagged with the play activity's drama, module name,
 * module order and search keywords, plus the received string.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder
import kotlin.Unit as o40
import kotlin.Function2 as oa0

class ApplyRadarRedpackBean17(private val activity: DramaPlayActivity) : oa0<String, Boolean, o40> {
    /**
     * Whichever way flag goes, value is passed on unchanged as the last argument, and the method
     * returns o40.
     */
    override fun invoke(value: String, flag: Boolean): o40 {

        if (flag) DramaTrackUtils.trackPopupButtonEcpm(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), value
        ) else DramaTrackUtils.trackPopupButtonEcpm(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), value
        )
        return o40
    }

}
