/*
 * Sets a left and right inset for each grid cell. The outer columns get leftEdge and rightEdge,
 * and neighbouring cells share horizontalSpace. Every cell gives up the same float width, perItem.
 * Rows after the first get verticalSpace on top.
 */
package com.syvetor.drama.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：列间距 horizontalSpace、行间距 verticalSpace，首列左侧留 leftEdge、末列右侧留 rightEdge，
 * 每个格子分摊后宽度相同。
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val leftEdge: Int,
    private val rightEdge: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views not yet bound to an adapter position, and a column count of zero or less, get no
        // offsets.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        // Assumes each item takes exactly one span, so the column is the position modulo
        // spanCount.
        val column = position % spanCount
        // 每格总的水平占用 = (两侧边距 + 列间距之和) / 列数
        val perItem = (leftEdge + rightEdge + horizontalSpace * (spanCount - 1)).toFloat() / spanCount
        // Example: 3 columns, edges 12 and 12, space 6 give perItem (24+12)/3 = 12. Column 0 gets
        // left 12, right 0; column 1 gets left 6, right 6; column 2 gets left 0, right 12.
        val left = leftEdge + column * (horizontalSpace - perItem)
        // toInt truncates, so fractional perItem values can lose a pixel on either side.
        outRect.left = left.toInt()
        outRect.right = (perItem - left).toInt()
        if (position >= spanCount) {
            outRect.top = verticalSpace
        }
    }
}
