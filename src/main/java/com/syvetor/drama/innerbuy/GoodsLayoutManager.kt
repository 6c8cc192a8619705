/*
 * Three-column grid layout manager whose vertical scrolling is always turned off.
 */
package com.syvetor.drama.innerbuy

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class GoodsLayoutManager(context:Context):GridLayoutManager(context,3) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
