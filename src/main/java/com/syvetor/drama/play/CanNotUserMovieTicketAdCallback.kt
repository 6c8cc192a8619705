/*
 * Handles the result of loading an ad for the unlock flow when a movie ticket cannot be used. If
 * there is no controller or no SDK info, it records a Track50 event with popupShown false and
 * opens the unlock dialog directly, with an empty bonus amount. If an ad is present, it passes the
 * ad's ecpm to DataCenter.handleShowFanli together with a CanNotUserMovieTicketEcpmCallback, which
 * records its own Track50 event and shows the dialog.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager

import unnamed.AdDisplayController
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import kotlin.Function1 as Function1
import unnamed.NumberUtils
import unnamed.StringDecoder

/**
 * 广告返回adInfo
 */
class CanNotUserMovieTicketAdCallback(private val activity: DramaPlayActivity,
                                      private val unlockEpisode: DramaItem.Episode) : Function1<AdDisplayController?, Unit> {
    override fun invoke(p1: AdDisplayController?) {
        activity.hideLoading()
        // A null controller and a missing sdkInfo both take this fallback; loading has already
        // been hidden on every path.
        if (p1 == null || p1.adInfo.sdkInfo == null) {
            val track50Data = DramaTrackUtils.BaseTrackData().apply {
                val cachedConfig = DataCenter.getInstance().getCachedConfig()
                val integer = cachedConfig?.userStatistics?.totalAddTicketTimes
                dramaItem = activity.dramaItem
                moduleName = activity.moduleName
                moduleOrder = activity.moduleOrder
                searchKeywords = activity.searchKeywords
                popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                popButton = ""
                popupShown = false
                // popupType is totalAddTicketTimes plus one, and a missing count counts as 1: a
                // count of 0 gives 1, a count of 3 gives 4, and no cached config gives 2.
                popupType = (integer ?: 1) + 1
            }
            // The data is kept on the activity so a later callback can turn it into a Track51
            // event and then clear it.
            activity.lastUnlockDramaDialogShowTrack50Data = track50Data
            DramaTrackUtils.trackTrack50(track50Data)
            activity.unlockDramaDialog.addBalance = ""
            // Dialog mode 2 is used when ksDramaPlayFragment exists or the current test group is
            // enabled; otherwise mode 1 is used.
            if (activity.ksDramaPlayFragment != null || UserGroupTestManager.currentGroup().isEnabled()) {
                activity.unlockDramaDialog.show(activity.dramaItem, unlockEpisode, 2)
            } else {
                activity.unlockDramaDialog.show(activity.dramaItem, unlockEpisode, 1)
            }
            return
        }
        val ecpm = p1.adInfo.ecpm
        // The string form of NumberUtils.div(ecpm, 1000.0) is passed on, while the raw ecpm goes
        // to the callback for its popButton field.
        DataCenter.getInstance().handleShowFanli(NumberUtils.div(ecpm, 1000.0).toString(),
            CanNotUserMovieTicketEcpmCallback(activity, unlockEpisode, ecpm))
    }
}
