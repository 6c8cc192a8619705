/*
 * Handles the Boolean result of adding movie tickets on a DramaPlayActivity. On success it wires
 * the activity's end-of-drama dialog, so that closing it posts MovieTicketEvent(1) and opening it
 * routes to another page and finishes the activity, then shows the dialog. On failure it marks the
 * balance bean as over and asks the activity for the success dialog, which
 * AddMovieTicketByOverSuccessDialogCallback configures.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

//获取电影票成功回调
class AddMovieTicketByOverSuccessCallback(val activity: DramaPlayActivity, val movieTicketBalanceBean: MovieTicketBalance) :
        Function1<Boolean, Unit> {
    override fun invoke(isSuccess2: Boolean) {
        if (isSuccess2) {
            activity.dramaOverDramaDialog.setCloseRunnable {
                EventBus.getDefault().post(MovieTicketEvent(1))
            }
            activity.dramaOverDramaDialog.setOpenRunnable {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())).navigation()
                activity.finish()
            }
            activity.dramaOverDramaDialog.show()
        } else {
            val balanceBean = movieTicketBalanceBean
            // A balance with zero current tickets stops here, so no dialog appears and isOver is
            // left untouched.
            if (balanceBean.currMovieTicket == 0) {
                return
            }
            balanceBean.isOver = true
            activity.successMovieTicketDramaDialog(
                    AddMovieTicketByOverSuccessDialogCallback(balanceBean, activity)
            )
        }
    }
}
