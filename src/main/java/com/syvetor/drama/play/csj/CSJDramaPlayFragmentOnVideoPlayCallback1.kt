/*
 * Runs after an episode plays through: it adds episode `current` to hasUnLockList, unlocks the
 * episode at localViewCount, tracks module close and selects page `current`.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTrackUtils

class CSJDramaPlayFragmentOnVideoPlayCallback1(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem,
    private val current: Int
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        fragment.hasUnLockList.add(dramaItem.getEpisode(current))
        dramaItem.localViewCount?.let {
            // Skipped when localViewCount is null or has no matching episode.
            dramaItem.getEpisode(it.toInt())?.locked = false
        }
        DramaTrackUtils.trackModuleClose(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
        fragment.dramaPlayCallBack?.onPageSelected(current)
    }
}
