/*
 * Sends a module retention tracking event for a drama item when invoked, reading the fragment's
 * module name, order and search keywords at call time.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTrackUtils

/**
 * 剧集模块留存埋点
 */
internal class TrackModuleRetainAction(
    private val dramaItem: DramaItem,
    private val fragment: CSJDramaPlayFragment,
) : () -> Unit {
    override fun invoke() {
        DramaTrackUtils.trackModuleRetain(
            dramaItem,
            fragment.moduleName,//界面模块名,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
    }
}
