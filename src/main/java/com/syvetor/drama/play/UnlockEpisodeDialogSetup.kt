/*
 * Called with two ecpm values, kpecpm and jlecpm, it records a Track50 show event for the second
 * unlock dialog, sets the dialog's three button handlers and then shows the dialog for one
 * episode. The Track50 data is stored on the host activity. The double and open handlers read it
 * back from activity, send a matching Track51 event and clear it on hostActivity. The double
 * handler unlocks through presenter.unlockByDouble, the open handler reports a movie ticket with a
 * splash ecpm, and the close handler hands off to DataCenter.handleDialogClose.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class UnlockEpisodeDialogSetup(
    private val activity: DramaPlayActivity,
    private val unLockEpisode: DramaItem.Episode,
    private val hostActivity: DramaPlayActivity
) : (Double, Double) -> Unit {

    override fun invoke(kpecpm: Double, jlecpm: Double) {
        val trackData = DramaTrackUtils.BaseTrackData()
        val model = hostActivity.dramaItem
        val current = DataCenter.getInstance().getCachedConfig()?.userStatistics?.todayViewEpisode
        trackData.dramaItem = model
        trackData.moduleName = hostActivity.moduleName
        trackData.moduleOrder = hostActivity.moduleOrder
        trackData.searchKeywords = hostActivity.searchKeywords
        trackData.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        trackData.popButton = ""
        trackData.popupShown = false
        // current is null if any link of the cached config chain is null, which gives popupType 2.
        // Otherwise popupType is today's viewed episode count plus one, so 3 becomes 4.
        trackData.popupType = (current ?: 1) + 1
        // Stored before tracking so the button handlers set below can find it and send Track51
        // from it.
        hostActivity.lastUnlockDramaDialog2ShowTrack50Data = trackData
        DramaTrackUtils.trackTrack50(trackData)

        // Both ecpm values reach the dialog before show is called at the end.
        activity.getUnlockDramaDialog2().setKpEcpm(kpecpm)
        activity.getUnlockDramaDialog2().setJlEcpm(jlecpm)
        activity.getUnlockDramaDialog2().setDoubleRunnable {
            // Reads from activity but clears on hostActivity; the two are the same object when
            // UnlockDialogResultHandler builds this setup.
            val lastData = activity.lastUnlockDramaDialog2ShowTrack50Data
            if (lastData != null) {
                DramaTrackUtils.trackTrack51(
                    DramaTrackUtils.Track51Data(lastData)
                        .apply {
                            extraTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        })
                hostActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val dramaItem = activity.dramaItem
            // With no current drama, the click sends only the tracking event and shows no loading
            // and starts no unlock.
            if (dramaItem != null) {
                activity.showLoadingWithAni()
                // The callback's boolean decides the outcome: true only hides loading, while false
                // replaces it with an auto-hiding message and reports a failed reward for this
                // episode.
                activity.presenter.unlockByDouble(
                    dramaItem,
                    dramaItem.getHeatType(),
                    unLockEpisode
                ) { aBoolean ->
                    if (aBoolean) {
                        activity.hideLoading()
                    } else {
                        activity.showLoadingAutoHide(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                        activity.dramaRewardArrivedFail(unLockEpisode)
                    }
                }
            }
        }
        activity.getUnlockDramaDialog2().setOpenRunnable {
            val lastData = activity.lastUnlockDramaDialog2ShowTrack50Data
            if (lastData != null) {
                DramaTrackUtils.trackTrack51(
                    DramaTrackUtils.Track51Data(lastData)
                        .apply {
                            extraTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        })
                hostActivity.lastUnlockDramaDialog2ShowTrack50Data = null
            }
            val dramaItem = activity.dramaItem
            if (dramaItem != null) {
                val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // showAdTag stays SPLASH on both branches below; only the source of the ecpm
                // differs.
                var showAdTag = AInfoAdSourceType.SPLASH
                var ecpm = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + kpecpm + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showAdTag + ""
                activity.showLoading("")
                // A positive splash ecpm is reported directly, otherwise it is requested first
                if (kpecpm > 0) {
                    // kpecpm is sent as its Double string, so 12.5 is sent as "12.5".
                    activity.presenter.addMovieTicketExtended(
                        dramaItem
                        , dramaItem.getHeatType()
                        , unLockEpisode.episodeIndex.toInt()
                        , kpecpm.toString()
                        , showAdTag.type
                    )
                } else {
                    // A kpecpm of 0.0 or less, for example -1.0, comes here. The ecpm delivered to
                    // the lambda as it is passed through unchanged.
                    DataCenter.getInstance().requestEcpm {
                        val requestTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val requestLog = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it
                        activity.presenter.addMovieTicketExtended(
                            dramaItem
                            , dramaItem.getHeatType()
                            , unLockEpisode.episodeIndex.toInt()
                            , it
                            , AInfoAdSourceType.SPLASH.type
                        )
                    }
                }
            }
        }
        activity.getUnlockDramaDialog2().setCloseRunnable {
            // Closing sends no Track51 event and leaves the stored Track50 data in place.
            DataCenter.getInstance().handleDialogClose(
                CanNotUserMovieTicketFailCallback(activity, unLockEpisode, hostActivity)
            )
        }
        // The dialog is shown only after both ecpm values and all three handlers are set.
        activity.getUnlockDramaDialog2().show(activity.dramaItem, unLockEpisode)
    }
}
