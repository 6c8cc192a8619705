/*
 * Zero-argument function that finds the cover_riv RoundImageView inside the given item view on
 * every invoke call.
 */
package com.syvetor.drama.innerbuy

import android.view.View

import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R

import kotlin.Function0 as ZeroArgFunction

class InnerBuyDramaHolderCoverRiv(private val itemView:View): ZeroArgFunction<RoundImageView> {
    override fun invoke(): RoundImageView {
        return itemView.findViewById(R.id.cover_riv)
    }
}
