/*
 * Reports a red packet float tracking event with the play activity's drama, module and search
 * context, but only for a non-null error message; null is ignored.
 */
package com.syvetor.drama.play

import unnamed.StringDecoder
import unnamed.DramaTrackUtils
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean5(private val activity: DramaPlayActivity) : ka0<String?, o40> {
    override fun invoke(errorMsg: String?): o40 {
        if (errorMsg != null) DramaTrackUtils.trackRedpacketFloat(activity.dramaItem,
            activity.moduleName, activity.moduleOrder, activity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), errorMsg)
        return o40
    }


}
