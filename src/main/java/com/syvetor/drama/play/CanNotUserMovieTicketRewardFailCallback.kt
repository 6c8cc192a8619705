/*
 * Receives the result of the ad-watching unlock started by
 * CanNotUserMovieTicketStatisticsCallback. True only hides the loading; false shows an auto-hiding
 * loading message and marks the unlock as failed.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import kotlin.Function1 as Function1
import unnamed.StringDecoder

/**
 * 看广告解锁结果回调
 */
class CanNotUserMovieTicketRewardFailCallback(private val activity: DramaPlayActivity,
                                              private val unlockEpisode: DramaItem.Episode) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            activity.hideLoading()
            return
        }
        activity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        activity.dramaRewardArrivedFail(unlockEpisode)
    }
}
