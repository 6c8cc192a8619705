/*
 * On success it delivers the episode reward. Otherwise it shows a loading state and asks the
 * presenter to request a movie ticket for the episode.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

internal class ShowAdIfNeededCallback(val activity: DramaPlayActivity, val episode: DramaItem.Episode) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.dramaRewardArrived(episode, null)
        } else {
            activity.showLoading("")
            activity.presenter.requestUserMovieTicket(episode, null)
        }
    }
}
