package com.syvetor.basis.base.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线：orientation 为 LinearLayoutManager.VERTICAL / HORIZONTAL，
 * dividerSize 为分割线粗细(px)，marginStart/marginEnd 为两端留白(px)，最后一项后不画
 */
class RecycleViewDivider(
    context: Context,
    private val orientation: Int,
    private val dividerSize: Int,
    private val marginStart: Int,
    private val marginEnd: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    constructor(context: Context, orientation: Int, dividerSize: Int, dividerColor: Int) :
        this(context, orientation, dividerSize, 0, 0, dividerColor)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                val left = parent.paddingLeft + marginStart
                val right = parent.width - parent.paddingRight - marginEnd
                val top = child.bottom + params.bottomMargin
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerSize).toFloat(), paint)
            } else {
                val top = parent.paddingTop + marginStart
                val bottom = parent.height - parent.paddingBottom - marginEnd
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), top.toFloat(), (left + dividerSize).toFloat(), bottom.toFloat(), paint)
            }
        }
    }
}
