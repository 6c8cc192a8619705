/*
 * Runs after the test-group check on the path that starts an ad. It may report a popup-button
 * event, then turns the pending Track50 record into a Track51 event. If the activity has a drama
 * item, it shows loading and asks DramaPlayPresenter to play the unlock ad, with the result going
 * to CanNotUserMovieTicketRewardFailCallback.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.DramaTrackUtils
import kotlin.Function1 as Function1
import unnamed.SensorsTracker
import unnamed.StringDecoder
import unnamed.UserInfo2

/**
 * 按分组结果上报埋点后拉起看广告解锁
 */
class CanNotUserMovieTicketStatisticsCallback(private val userStatisticalData: UserInfo2.UserStatistics,
                                              private val activity: DramaPlayActivity,
                                              private val unlockEpisode: DramaItem.Episode) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        // The event is reported only when p1 is true and the user's ticket count is exactly 0.
        if (p1 && userStatisticalData.totalAddTicketTimes == 0) {
            SensorsTracker.trackPopupButton(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.dramaItem)
        }
        activity.lastUnlockDramaDialogShowTrack50Data?.let {
            val track51Data = DramaTrackUtils.Track51Data(it)
            track51Data.extraTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            DramaTrackUtils.trackTrack51(track51Data)
        }
        // The field is cleared even when no record was pending.
        activity.lastUnlockDramaDialogShowTrack50Data = null
        val dramaItem = activity.dramaItem
        // With no drama item nothing further happens: no loading is shown and no ad starts.
        if (dramaItem != null) {
            activity.showLoadingWithAni()
            (activity.presenter as DramaPlayPresenter).watchUnlockMovieSkitAd(
                dramaItem,
                dramaItem.heatType,
                unlockEpisode,
                CanNotUserMovieTicketRewardFailCallback(activity, unlockEpisode)
            )
        }

    }
}
