/*
 * Continues the ad path of the unlock flow once handleShowFanli returns its string. It records a
 * Track50 event with popupShown true that carries the ecpm, and keeps that record on the activity
 * for later Track51 reporting. It then sets the returned string as the dialog's addBalance and
 * opens the unlock dialog.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager

import unnamed.DramaItem
import unnamed.DramaTrackUtils
import kotlin.Function1 as Function1
import unnamed.StringDecoder

/**
 * 返利金额返回后上报埋点并展示解锁弹窗
 */
class CanNotUserMovieTicketEcpmCallback(private val activity: DramaPlayActivity,
                                        private val unlockEpisode: DramaItem.Episode,
                                        private val ecpm: Double) : Function1<String, Unit> {
    /**
     * The adName value is assigned to addBalance, so the dialog shows this returned string.
     */
    override fun invoke(adName: String) {
        val track50Data = DramaTrackUtils.BaseTrackData().apply {
            val cachedConfig = DataCenter.getInstance().getCachedConfig()
            val integer = cachedConfig?.userStatistics?.totalAddTicketTimes
            dramaItem = activity.dramaItem
            moduleName = activity.moduleName
            moduleOrder = activity.moduleOrder
            searchKeywords = activity.searchKeywords
            popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Unlike the no-ad path, popButton holds the ecpm as text, so 12.5 becomes "12.5".
            popButton = ecpm.toString()
            popupShown = true
            // This uses the same rule as the no-ad path: a missing count counts as 1, so popupType
            // becomes 2.
            popupType = (integer ?: 1) + 1
        }
        activity.lastUnlockDramaDialogShowTrack50Data = track50Data
        DramaTrackUtils.trackTrack50(track50Data)
        activity.unlockDramaDialog.addBalance = adName
        // The mode is chosen as on the no-ad path: 2 when ksDramaPlayFragment exists or the group
        // is enabled, and 1 otherwise.
        if (activity.ksDramaPlayFragment != null || UserGroupTestManager.currentGroup().isEnabled()) {
            activity.unlockDramaDialog.show(activity.dramaItem, unlockEpisode, 2)
        } else {
            activity.unlockDramaDialog.show(activity.dramaItem, unlockEpisode, 1)
        }
    }
}
