/*
 * Handles the grant button: it posts MovieTicketEvent(1) on the default EventBus, then plays the
 * balance animation from loc to targetLoc with the same bean. Unlike the deny handler, it neither
 * navigates nor finishes the activity.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent

/**
 * 通知刷新余额并播放余额动画
 */
class AddMovieTicketByOverSuccessGrantCallback(val activity: DramaPlayActivity, val movieTicketBalanceBean: MovieTicketBalance) :
        Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(loc: IntArray?, targetLoc: IntArray?) {
        EventBus.getDefault().post(MovieTicketEvent(1))
        activity.dramaBalanceView.playBalanceAnimation(
                activity.flAni,
                loc,
                targetLoc,
                movieTicketBalanceBean
        )
    }
}
