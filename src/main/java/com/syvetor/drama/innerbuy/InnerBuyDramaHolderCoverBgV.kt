/*
 * Zero-argument function that finds the cover_bg_v view inside the given item view on every call.
 */
package com.syvetor.drama.innerbuy

import android.view.View

import com.syvetor.drama.R

import kotlin.Function0 as ZeroArgFunction

class InnerBuyDramaHolderCoverBgV(private val itemView:View): ZeroArgFunction<View> {
    override fun invoke(): View {
        return itemView.findViewById(R.id.cover_bg_v)
    }
}
