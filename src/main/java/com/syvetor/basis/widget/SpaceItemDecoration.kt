/*
 * Adds pixel gaps around RecyclerView items: a leading gap before the first item, a regular gap
 * after each item, and a trailing gap after the last item in place of the regular one. Vertical
 * linear layouts get the gaps on top and bottom; all other layouts get them on left and right.
 */
package com.syvetor.basis.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性列表间距：首项前留 startSpace，项与项之间 space，末项后留 endSpace（px）
 */
class SpaceItemDecoration(
    private val startSpace: Int,
    private val space: Int,
    private val endSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed, or not yet bound to an adapter position, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val count = parent.adapter?.itemCount ?: 0
        val before = if (position == 0) startSpace else 0
        // Only the after side carries the gap between items. For example, with 3 items and (8, 4,
        // 16), item 0 gets 8 before and 4 after, item 1 gets 4 after, and item 2 gets 16 after. A
        // single item gets both 8 and 16.
        val after = if (position == count - 1) endSpace else space
        val manager = parent.layoutManager
        // Any layout manager that is not a vertical LinearLayoutManager, or no manager at all,
        // falls into the horizontal case.
        val vertical = manager is LinearLayoutManager && manager.orientation == LinearLayoutManager.VERTICAL
        if (vertical) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }
}
