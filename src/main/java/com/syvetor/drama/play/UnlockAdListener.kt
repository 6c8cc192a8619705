/*
 * Handles callbacks from a CPOnSPage.DramaAdapter created to unlock one episode of the activity's
 * current drama. onTimeout and requestAd both ask the activity's presenter to addMovieTicket for
 * that episode. onTimeout passes the controller's ecpm and source type, while requestAd passes an
 * empty ecpm and the ERROR source type. Each override calls super first and then updates the
 * activity's loading indicator.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.DramaItem
import unnamed.StringDecoder

class UnlockAdListener(
    val activity: DramaPlayActivity,
    val unLockEpisode: DramaItem.Episode
) : CPOnSPage.DramaAdapter() {

    /**
     * This path only clears the loading indicator and adds no ticket.
     */
    override fun timedOut() {
        super.timedOut()
        activity.hideLoading()
    }

    override fun onTimeout() {
        super.onTimeout()
        val model = activity.dramaItem
        // If there is no current drama or no controller, nothing is reported and the loading
        // indicator is left as it is.
        if (model != null) {
            val ctrl = controller
            if (ctrl != null) {
                val ecpm = ctrl.getAdInfo().getEcpm()
                // Falls back to 1 when the ad info has no source type, so a null getSourceType()
                // gives showAdTag = 1.
                val showAdTag = ctrl.getAdInfo().getSourceType()?.type ?: 1
                val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val postEcpm = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showAdTag + ""
                activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                activity.presenter
                    .addMovieTicket(
                        model
                        , model.getHeatType()
                        , unLockEpisode.episodeIndex.toInt()
                        , ecpm.toString()
                        , showAdTag
                    )
            }
        }
    }

    override fun requestAd(platformId: String?) {
        super.requestAd(platformId)
        // Hides loading before it reports, whereas onTimeout shows loading before making the same
        // presenter call.
        activity.hideLoading()
        val dramaItem = activity.dramaItem
        if (dramaItem != null) {
            activity.presenter
                .addMovieTicket(
                    dramaItem
                    , dramaItem.getHeatType()
                    , unLockEpisode.episodeIndex.toInt()
                    , ""
                    , AInfoAdSourceType.ERROR.type
                )
        }
    }
}
