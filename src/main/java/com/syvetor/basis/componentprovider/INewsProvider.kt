package com.syvetor.basis.componentprovider

import android.content.Context
import androidx.fragment.app.Fragment
import unnamed.NewsRequest

/**
 * 资讯内容（百度内容联盟）：频道列表与频道页面
 */
interface INewsProvider {

    /** 取频道列表，失败时回调 null */
    fun requestNewsTabs(context: Context, request: NewsRequest, callback: (List<*>?) -> Unit)

    /** 创建频道页面，回调页面与刷新动作 */
    fun requestNewsFragment(
        context: Context,
        contentPosId: String?,
        channel: String?,
        needRefresh: Boolean,
        style: Int,
        callback: (Fragment, Runnable) -> Unit
    )
}
