/*
 * Failure callback for a drama-detail request: it asks the fragment's play callback to refresh,
 * then tracks a module-dismiss event with the fragment's module name, order and keywords.
 */
package com.syvetor.drama.play.csj

import unnamed.DramaItem
import unnamed.DramaTrackUtils

class CSJDramaPlayFragmentDramaDetailFailure(
    private val fragment: CSJDramaPlayFragment,
    private val dramaItem: DramaItem
) : Function0<Unit> {
    override fun invoke() {
        fragment.dramaPlayCallBack?.onRefresh()
        DramaTrackUtils.trackModuleDismiss(
            dramaItem,
            fragment.moduleName,
            fragment.moduleOrder,
            fragment.searchKeywords
        )
    }
}
