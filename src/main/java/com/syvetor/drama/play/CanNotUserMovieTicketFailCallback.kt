/*
 * Handles the failure path tied to lastUnlockDramaDialog2ShowTrack50Data once user statistics
 * arrive. It posts MovieTicketEvent(1), resumes red-packet scanning, turns any pending record into
 * a Track51 event and reports the failed reward. The statistics value is not read.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus

import unnamed.DramaItem
import unnamed.DramaTrackUtils
import kotlin.Function1 as Function1
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import unnamed.UserInfo2

/**
 * 获得用户信息后按解锁失败处理
 */
class CanNotUserMovieTicketFailCallback(
    private val runActivity: DramaPlayActivity,
    private val unlockEpisode: DramaItem.Episode,
    private val activity: DramaPlayActivity,
) : Function1<UserInfo2.UserStatistics, Unit> {
    override fun invoke(p1: UserInfo2.UserStatistics) {
        EventBus.getDefault().post(MovieTicketEvent(1))
        runActivity.resumeScanRedPacked()
        // The field is cleared only inside let, so nothing is written when no record is pending.
        runActivity.lastUnlockDramaDialog2ShowTrack50Data?.let {
            val track51Data = DramaTrackUtils.Track51Data(it)
            track51Data.extraTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            DramaTrackUtils.trackTrack51(track51Data)
            activity.lastUnlockDramaDialog2ShowTrack50Data = null
        }
        runActivity.dramaRewardArrivedFail(unlockEpisode)
    }
}
