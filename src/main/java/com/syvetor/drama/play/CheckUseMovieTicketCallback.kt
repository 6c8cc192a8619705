/*
 * Handles a check result. On success it delivers the episode reward with no extra data. On failure
 * it pauses scanning and then runs checkUseMovieTicket again for the same episode.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

internal class CheckUseMovieTicketCallback(
    val activity: DramaPlayActivity,
    val episode: DramaItem.Episode
)
    : (Boolean)-> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.dramaRewardArrived(episode, null)
        } else {
            // 暂停红包探测
            activity.pauseScanRedPacked()
            activity.checkUseMovieTicket(episode)
        }
    }
}
