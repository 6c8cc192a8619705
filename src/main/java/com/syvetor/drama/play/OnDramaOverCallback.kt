/*
 * Shows the drama-over dialog only when asked to and when the activity is not finishing, so no
 * dialog is opened on an activity that is closing.
 */
package com.syvetor.drama.play

import unnamed.DramaItem

/**
 * 整部剧看完：按配置弹出结束引导弹框
 */
class OnDramaOverCallback(
    private val drama: DramaItem,
    private val activity: DramaPlayActivity
) : (Boolean) -> Unit {

    override fun invoke(showOverDialog: Boolean) {
        if (showOverDialog && !activity.isFinishing) {
            DramaPlayActivity.DramaPlayCallBackImpl.showDramaOver(activity)
        }
    }
}
