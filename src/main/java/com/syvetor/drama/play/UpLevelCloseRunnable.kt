/*
 * Handles closing the level-up dialog. It records a popup button click with the activity's drama
 * item, module name, module order and search keywords. Then it posts a MovieTicketEvent of type 1
 * on the default EventBus.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaTrackUtils
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

/**
 * 升级弹窗关闭：埋点后恢复播放
 */
class UpLevelCloseRunnable(
    private val dramaActivity: DramaPlayActivity
) : (Boolean) -> Unit {

    override fun invoke(gotoWithdrawPage: Boolean) {
        DramaTrackUtils.trackPopupButtonClick(
            dramaActivity.dramaItem,
            dramaActivity.moduleName,
            dramaActivity.moduleOrder,
            dramaActivity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // The event goes out after tracking, so subscribers see it once the click has been
        // recorded.
        EventBus.getDefault().post(MovieTicketEvent(eventType = 1))
    }
}
