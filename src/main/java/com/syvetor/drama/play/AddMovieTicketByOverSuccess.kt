/*
 * Called with the ticket balance after a drama is finished. It stores the drama in the balance's
 * userStatus and passes the balance and index to the presenter's page; nothing happens if
 * getPage() returns null.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.MovieTicketBalance

/**
 * 看完整部剧领取影票成功，交给播放页弹出奖励
 */
class AddMovieTicketByOverSuccess(
    private val dramaItem: DramaItem,
    private val presenter: DramaPlayPresenter,
    private val index: Int
) : (MovieTicketBalance) -> Unit {

    override fun invoke(movieTicketBalance: MovieTicketBalance) {
        movieTicketBalance.userStatus = dramaItem
        presenter.getPage()?.addMovieTicketByOverSuccess(movieTicketBalance, index)
    }
}
