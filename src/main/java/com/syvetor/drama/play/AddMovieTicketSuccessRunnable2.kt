/*
 * Handles a popup-button click in the same way as AddMovieTicketSuccessRunnable1, reading
 * isWithdrawGuideTest3 through a Ref.BooleanRef at click time. When the flag is set, it tracks the
 * click with both DramaTrackUtils and SensorsTracker, stores the episode and balance bean on the
 * activity and opens DramaCommonWebView instead of continuing here. Otherwise it tracks the click
 * once and delegates to the wrapped success runnable with the same positions.
 */
package com.syvetor.drama.play

import com.syvetor.drama.web.DramaCommonWebView
import kotlin.jvm.internal.Ref
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketBalance
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * 弹窗按钮点击：实验组记录当前集数并打开网页，否则执行成功回调
 */
class AddMovieTicketSuccessRunnable2(val isWithdrawGuideTest3: Ref.BooleanRef, val activity: DramaPlayActivity,
                                     val unLockDramaDialogOptimizeGroup: Boolean,
                                     val episode: DramaItem.Episode, val movieTicketBalanceBean: MovieTicketBalance,
                                     val successMovieTicketDramaDialogRunnable: Function2<IntArray?, IntArray?, Unit>) :
        Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(loc: IntArray?, targetLoc: IntArray?) {
        if (isWithdrawGuideTest3.element) {
            val item = activity.dramaItem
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
            SensorsTracker.trackPopupButton(
                    StringDecoder.decode(byteArrayOf(),
                            byteArrayOf()), StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), activity.dramaItem
            )
            // The web view receives only dramaId, so the episode and balance bean are kept on the
            // activity where later code can reach them. Each flagged click overwrites both fields.
            activity.isWithdrawGuideTest3CurrentEpisode = episode
            activity.isWithdrawGuideTest3CurrentMovieTicketBalanceBean = movieTicketBalanceBean
            DramaCommonWebView.instance.open(
                    3,
                    0, activity.dramaId
            )
        } else {
            // This is the same tracking call as in the flagged branch, but without the
            // SensorsTracker event.
            val item = activity.dramaItem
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
            // Only this branch invokes the success runnable, and the flagged branch never uses loc
            // or targetLoc.
            successMovieTicketDramaDialogRunnable.invoke(loc, targetLoc)
        }
    }
}
