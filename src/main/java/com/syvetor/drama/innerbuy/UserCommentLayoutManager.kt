/*
 * Vertical, non-reversed linear layout manager whose vertical scrolling is always turned off,
 * keeping comments fixed.
 */
package com.syvetor.drama.innerbuy

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class UserCommentLayoutManager(context:Context):LinearLayoutManager(context,VERTICAL,false) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
