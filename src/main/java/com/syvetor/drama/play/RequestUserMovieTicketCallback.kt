/*
 * Decides whether an episode can be unlocked with a movie ticket and tells the presenter's page. A
 * balance passed at construction is forwarded at once. Otherwise membership is checked, and a
 * non-member's ticket count picks canUserMovieTicket or canNotUserMovieTicket.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.MovieTicketBalance

/**
 * 影票解锁：服务端已发放影票（带余额）或会员可直接解锁该集；
 * 否则按服务端的影票余额决定，没有影票时弹出解锁弹窗
 */
class RequestUserMovieTicketCallback(
    private val episode: DramaItem.Episode,
    private val presenter: DramaPlayPresenter,
    private val movieTicketBalance: MovieTicketBalance?
) : (Int) -> Unit {

    override fun invoke(operateMode: Int) {
        // A known balance skips both DataCenter checks and goes straight to the page.
        if (movieTicketBalance != null) {
            presenter.getPage()?.canUserMovieTicket(episode, movieTicketBalance)
            return
        }
        DataCenter.getInstance().checkMemberUser { isMember ->
            if (isMember) {
                presenter.getPage()?.canUserMovieTicket(episode, null)
            } else {
                DataCenter.getInstance().requestUserMovieTicket { currMovieTicket, _ ->
                    val page = presenter.getPage() ?: return@requestUserMovieTicket
                    // A count of 1 or more unlocks the episode; 0 or less shows the unlock prompt.
                    if (currMovieTicket > 0) {
                        page.canUserMovieTicket(episode, null)
                    } else {
                        page.canNotUserMovieTicket(episode)
                    }
                }
            }
        }
    }
}
