package com.syvetor.drama.model

import androidx.annotation.DrawableRes

/**
 * 购买页用户评论条目。
 */
data class InnerBuyCommentBean(
    @DrawableRes val headResId: Int,
    val name: String,
    val comment: String,
    val time: String
)
