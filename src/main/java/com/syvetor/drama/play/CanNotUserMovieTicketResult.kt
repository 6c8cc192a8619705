/*
 * Final step of the cannot-use-ticket chain. It may first log a popup for test-group users.
 * Members then get a tracked unlock dialog. Non-members are handed to the operate-mode lookup
 * through UnlockDialogResultHandler.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.SensorsTracker
import unnamed.StringDecoder
import unnamed.UserInfo2

internal class CanNotUserMovieTicketResult(
    val userStatistics: UserInfo2.UserStatistics,
    val activity: DramaPlayActivity,
    val isMemberUser: Boolean,
    val unLockEpisode: DramaItem.Episode
) : (Boolean) -> Unit {
    override fun invoke(inTestGroup: Boolean) {
        // Both conditions must hold: the user is in the test group, and the passed statistics show
        // zero ticket additions.
        if (inTestGroup && userStatistics.totalAddTicketTimes == 0) {
            SensorsTracker.trackPopup(StringDecoder.decode(byteArrayOf(), byteArrayOf()),activity.dramaItem)
        }

        if (isMemberUser) {
            // 会员用户下
            val trackData = DramaTrackUtils.BaseTrackData()
            // Read from the cached config rather than from the userStatistics argument, so it may
            // differ from that argument or be null.
            val totalAddTicketTimes = DataCenter.instance.cachedConfig?.userStatistics?.totalAddTicketTimes
            trackData.dramaItem = activity.dramaItem
            trackData.moduleName = activity.moduleName
            trackData.moduleOrder = activity.moduleOrder
            trackData.searchKeywords = activity.searchKeywords
            trackData.popName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // A missing count is treated as 1, so null gives 2, 0 gives 1, and 2 gives 3.
            trackData.popupType = (totalAddTicketTimes ?: 1) + 1
            // Saved on the activity before the track call, so the activity holds the data of the
            // last dialog shown.
            activity.lastUnlockDramaDialogShowTrack50Data = trackData
            DramaTrackUtils.trackTrack50(trackData)
            activity.unlockDramaDialog.show(activity.dramaItem, unLockEpisode, 3)
        } else {
            OperateModeUtil.getInstance().getOperateMode(UnlockDialogResultHandler(activity, unLockEpisode))
        }
    }
}
