/*
 * Handles a click on a movie-ticket popup button: it first records the click with DramaTrackUtils,
 * then branches on isWithdrawGuideTest3. The flag is held in a Ref.BooleanRef and read at click
 * time, so it reflects any change made after this handler was built. When the flag is set, it
 * reports to SensorsTracker, posts MovieTicketEvent(1) and has DramaPlayPresenter request the
 * user's movie ticket for the episode. Otherwise it passes the click positions to the wrapped
 * success runnable.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.SensorsTracker
import unnamed.StringDecoder

//弹窗按钮点击：埋点后按实验分组处理
class AddMovieTicketSuccessRunnable1(val activity: DramaPlayActivity, val unLockDramaDialogOptimizeGroup: Boolean, val isWithdrawGuideTest3: Ref.BooleanRef,
                                     val episode: DramaItem.Episode, val movieTicketBalanceBean: MovieTicketBalance,
                                     val successMovieTicketDramaDialogRunnable: Function2<IntArray?, IntArray?, Unit>) :
        Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(loc: IntArray?, targetLoc: IntArray?) {
        val item = activity.dramaItem
        // The label passed here depends on unLockDramaDialogOptimizeGroup, and this call runs on
        // both branches.
        DramaTrackUtils.trackPopupButtonClick(
                item, activity.moduleName, activity.moduleOrder,
                activity.searchKeywords,
                if (unLockDramaDialogOptimizeGroup)
                    StringDecoder.decode(byteArrayOf(),
                            byteArrayOf()) else StringDecoder.decode(byteArrayOf(),
                        byteArrayOf()), StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        )
        if (isWithdrawGuideTest3.element) {
            SensorsTracker.trackPopupButton(
                    StringDecoder.decode(byteArrayOf(),
                            byteArrayOf()), StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), activity.dramaItem
            )
            // The cast requires the activity's presenter to be a DramaPlayPresenter, otherwise it
            // throws ClassCastException.
            EventBus.getDefault().post(MovieTicketEvent(1))
            (activity.presenter as DramaPlayPresenter).requestUserMovieTicket(episode, movieTicketBalanceBean)
        } else {
            // loc and targetLoc are passed on unchanged and may be null.
            successMovieTicketDramaDialogRunnable.invoke(loc, targetLoc)
        }
    }
}
