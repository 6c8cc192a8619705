/*
 * Sends the ecpm of each ValidCache it receives as an ad ECPM tracking event, tagged with the play
 * activity's drama, module name, module order and search keywords.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import unnamed.DramaTrackUtils
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean18(private val activity: DramaPlayActivity) : ka0<ValidCache, o40> {
    override fun invoke(cache: ValidCache): o40 {

        DramaTrackUtils.trackAdEcpm(
            activity.dramaItem,
            activity.moduleName,
            activity.moduleOrder,
            activity.searchKeywords,
            cache.ecpm
        )
        return o40
    }

}
