/*
 * Success callback for the episode report: it marks the episode finished and tracks the view time
 * captured when the report was scheduled.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTrackUtils

class CSJDramaPlayFragmentViewTimeTrack(
    private val dramaItem: DramaItem,
    private val current: Int,
    private val fragment: CSJDramaPlayFragment,
    private val viewTime: Long
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        // current is 1-based here, so current 3 marks episodes[2], while current 0 throws an index
        // exception.
        dramaItem.episodes[current - 1].finished = true
        DramaTrackUtils.trackViewDuration(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords,
            viewTime
        )
    }
}
