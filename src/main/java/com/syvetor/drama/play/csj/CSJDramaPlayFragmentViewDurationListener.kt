/*
 * Each duration update reschedules an episode-finished report on the main thread. Any pending
 * report is cancelled, and a new runnable is posted that reports the episode to DataCenter after
 * currentViewFinishEpisode elapses.
 */
package com.syvetor.drama.play.csj

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem

class CSJDramaPlayFragmentViewDurationListener(
    private val fragment: CSJDramaPlayFragment,
    private val videoDuration: Int,
    private val dramaItem: DramaItem,
    private val current: Int
) : Function1<Double, Unit> {
    override fun invoke(duration: Double) {
        // Example: duration 0.5 and videoDuration 60 give 30000, and subtracting a
        // cumulativeViewsMiss of 5000 leaves 25000, so viewTime is 25.
        fragment.currentViewFinishEpisode =
            (duration * videoDuration * 1000).toLong() - fragment.cumulativeViewsMiss
        val viewTime = fragment.currentViewFinishEpisode!! / 1000
        // Cancelling first ensures only the latest schedule can fire.
        if (fragment.viewDramaFinishRunnable != null) {
            unnamed.MainThread.removeCallbacks(fragment.viewDramaFinishRunnable)
        }

        fragment.currentViewFinishEpisode?.let {
            fragment.viewDramaFinishRunnable = Runnable {
                // Clears the field so that a later update does not try to cancel a runnable that
                // has already run.
                fragment.viewDramaFinishRunnable = null
                // Nothing is reported when gzdpDrama is null.
                dramaItem.gzdpDrama?.let { bean ->
                    DataCenter.getInstance().reportDramaEpisode(
                        dramaItem, bean.id, current,
                        2, bean.title, bean.type, 1,
                        CSJDramaPlayFragmentViewTimeTrack(dramaItem, current, fragment, viewTime),
                        CSJDramaPlayFragmentUnlockFailure
                    )
                }
            }
            unnamed.MainThread.postDelayed(fragment.viewDramaFinishRunnable, it)
        }
    }
}
