/*
 * The counterpart of the 1005 check: every style except 1005 makes the presenter run
 * showCachedAdOrPreload for the activity.
 */
package com.syvetor.drama.play

import android.app.Activity

/**
 * 暂停时插屏（大额返现模式）：非 1005 样式时展示已缓存的广告，没有缓存则预加载
 */
class ShowAOnPauseNotFound(
    private val presenter: DramaPlayPresenter,
    private val activity: Activity
) : (Int) -> Unit {

    override fun invoke(style: Int) {
        if (style != 1005) {
            presenter.showCachedAdOrPreload(activity)
        }
    }
}
