/*
 * Handles the deny button of the success dialog: it plays the balance animation from loc to
 * targetLoc on the activity's flAni layer, then routes to another page and closes the activity.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.StringDecoder

/**
 * 播放余额动画，1 秒后跳转页面并关闭当前页
 */
class AddMovieTicketByOverSuccessDenyCallback(val activity: DramaPlayActivity, val movieTicketBalanceBean: MovieTicketBalance) :
        Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(loc: IntArray?, targetLoc: IntArray?) {
        activity.dramaBalanceView.playBalanceAnimation(
                activity.flAni,
                loc,
                targetLoc,
                movieTicketBalanceBean
        )
        // The 1000 ms delay lets the animation play for one second before the route opens and
        // finish() closes the page.
        MainThread.postDelayed({
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
            activity.finish()
        }, 1000)
    }
}
