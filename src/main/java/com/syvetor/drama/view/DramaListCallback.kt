/*
 * Replaces the view's drama list with the delivered items, clearing it first so nothing is
 * duplicated, then reports the load with its source type.
 */
package com.syvetor.drama.view

import unnamed.DramaItem

internal class DramaListCallback(
    private val tipView: NewUserTipView,
    private val sourceType: Int
) : (List<DramaItem>) -> Unit {
    override fun invoke(data: List<DramaItem>) {
        NewUserTipView.getDramaList(tipView).clear()
        NewUserTipView.getDramaList(tipView).addAll(data)
        NewUserTipView.onDataLoadedOf(
            tipView,
            sourceType,
            NewUserTipView.getDramaItems(tipView)
        )
    }
}
