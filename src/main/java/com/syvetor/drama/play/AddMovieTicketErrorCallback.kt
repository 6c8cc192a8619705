/*
 * Reports a failed ticket add to the page, with the episode found at unLockCurrent.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

class AddMovieTicketErrorCallback(
    private val dramaItem: DramaItem,
    private val unLockCurrent: Int,
    private val presenter: DramaPlayPresenter,
    private val current: Int
) : Function1<String?, Unit> {

    override operator fun invoke(message: String?) {
        val episode = dramaItem.getEpisode(unLockCurrent)
        // A null message is passed on as an empty string.
        presenter.getPage()?.addMovieTicketError(message ?: "", current, episode)
    }
}
