/*
 * Sets up an AnimationDialog3 that the activity supplies. The balance bean becomes the dialog's
 * listener. The grant button gets AddMovieTicketByOverSuccessGrantCallback and the deny button
 * gets AddMovieTicketByOverSuccessDenyCallback, and both share this activity and bean. The dialog
 * is then shown.
 */
package com.syvetor.drama.play

import unnamed.AnimationDialog3
import unnamed.MovieTicketBalance

/**
 * 配置并展示电影票成功弹窗
 */
class AddMovieTicketByOverSuccessDialogCallback(val movieTicketBalanceBean: MovieTicketBalance, val activity: DramaPlayActivity) :
        Function1<AnimationDialog3, Unit> {
    override fun invoke(dialog: AnimationDialog3) {
        dialog.setDialogListener(movieTicketBalanceBean)
        dialog.setGrantCallback(AddMovieTicketByOverSuccessGrantCallback(activity, movieTicketBalanceBean))
        dialog.setDenyCallback(
                AddMovieTicketByOverSuccessDenyCallback(
                        activity,
                        movieTicketBalanceBean
                )
        )
        dialog.show()
    }
}
