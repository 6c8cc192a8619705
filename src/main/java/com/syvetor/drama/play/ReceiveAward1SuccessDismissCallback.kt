/*
 * Handles dismissal of the reward success popup. It records a popup button click using the
 * activity's drama item, module name, module order and search keywords plus two decoded labels. It
 * then posts MovieTicketEvent(1) on the default EventBus.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaTrackUtils
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

class ReceiveAward1SuccessDismissCallback(
    private val playActivity: DramaPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(isFinish: Boolean) {
        DramaTrackUtils.trackPopupButtonClick(
            playActivity.dramaItem,
            playActivity.moduleName,
            playActivity.moduleOrder,
            playActivity.searchKeywords,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        )
        // The event is posted after the click is tracked.
        EventBus.getDefault().post(MovieTicketEvent(1))
    }
}
