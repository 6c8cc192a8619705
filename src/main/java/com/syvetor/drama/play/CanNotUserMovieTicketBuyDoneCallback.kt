/*
 * Runs after the balance refresh that follows a purchase: on true it unlocks the episode; on false
 * it posts MovieTicketEvent(1) and marks the unlock as failed.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus

import unnamed.DramaItem
import kotlin.Function1 as Function1
import unnamed.MovieTicketEvent

/**
 * 刷新完电影票
 */
class CanNotUserMovieTicketBuyDoneCallback(private val activity: DramaPlayActivity,
                                           private val unlockEpisode: DramaItem.Episode) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            activity.dramaRewardArrived(unlockEpisode, null)
        } else {
            EventBus.getDefault().post(MovieTicketEvent(1))
            activity.dramaRewardArrivedFail(unlockEpisode);
        }
        // Scanning resumes in both cases, after the reward or failure has been handled.
        activity.resumeScanRedPacked()
    }
}
