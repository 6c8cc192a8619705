/*
 * Splits horizontalSpace between neighbouring cells with no outer edge inset, using integer math.
 * Rows after the first get verticalSpace on top.
 */
package com.syvetor.drama.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距（无外侧边距）：列间距 horizontalSpace、行间距 verticalSpace，每个格子分摊后宽度相同。
 */
class GridSpaceItemDecoration2(
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, and a column count of zero or less, get no offsets.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        // Example: 3 columns, space 10. Left/right are 0/7, 3/4 and 6/0, so touching sides add to
        // 10 (7+3, 4+6). Integer division can still leave cell totals a pixel apart.
        outRect.left = column * horizontalSpace / spanCount
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
        if (position >= spanCount) {
            outRect.top = verticalSpace
        }
    }
}
