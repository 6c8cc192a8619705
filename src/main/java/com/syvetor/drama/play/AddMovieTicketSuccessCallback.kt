/*
 * Receives the ticket balance after a movie ticket is added, sets the drama item as its user
 * status, and passes it with the unlocked episode to the presenter's page.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.MovieTicketBalance

class AddMovieTicketSuccessCallback(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int
) : Function1<MovieTicketBalance, Unit> {

    override operator fun invoke(movieTicketBalance: MovieTicketBalance) {
        movieTicketBalance.userStatus = dramaItem
        val episode = dramaItem.getEpisode(unLockCurrent)
        // Nothing happens when the presenter has no page.
        presenter.getPage()?.addMovieTicketSuccess(movieTicketBalance, current, episode)
    }
}
