/*
 * Zero-argument function that finds the user_head_iv ImageView inside the given item view on every
 * invoke call.
 */
package com.syvetor.drama.innerbuy

import android.view.View
import android.widget.ImageView

import com.syvetor.drama.R

import kotlin.Function0 as ZeroArgFunction

class InnerBuyCommentHolderUserHeadIv(private val itemView:View): ZeroArgFunction<ImageView> {
    override fun invoke(): ImageView {
        return itemView.findViewById(R.id.user_head_iv)
    }
}
