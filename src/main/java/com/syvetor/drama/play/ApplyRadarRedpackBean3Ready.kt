/*
 * Settles the loading indicator once the radar-ready ad controller arrives, then passes the result
 * on to the wrapped callback.
 */
package com.syvetor.drama.play

import unnamed.AdDisplayController
import unnamed.StringDecoder
import kotlin.Function1 as ka0
import kotlin.Unit as o40

class ApplyRadarRedpackBean3Ready(private val activity: DramaPlayActivity,private val radarRedReadyShowAdFunCallBack: ka0<AdDisplayController?, o40>):ka0<AdDisplayController?, o40>{
    override fun invoke(it: AdDisplayController?): o40 {
        // A null controller means there is no ad. Loading becomes an auto-hiding message, and the
        // callback still runs with null.
        if (it == null) {
            activity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            radarRedReadyShowAdFunCallBack.invoke(null)
        } else {
            activity.hideLoading()
            radarRedReadyShowAdFunCallBack.invoke(it)
        }
        return o40
    }
}
