/*
 * Chooses the follow-up to a reward success when a web page may be shown, based on an
 * operate-position type and three shared withdraw-guide flags. Type 5 navigates to the withdraw
 * page and posts MovieTicketEvent(1). Any other type records a popup click. It then opens a web
 * page for Test2 or Test4, or else shows the ticket dialog with the stored icon locations. Unlike
 * the movie ticket callback, the non-5 branches here post no ticket event.
 */
package com.syvetor.drama.play

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.web.DramaCommonWebView
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import unnamed.DramaTrackUtils
import unnamed.SensorsTracker

class ReceiveAward1SuccessWebCallback(
    private val playActivity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: (
        ivMoveTicketLocation: IntArray?,
        ivRedPocketLocation: IntArray?
    ) -> Unit,
    private val ivMoveTicketLocation: IntArray?,
    private val ivRedPocketLocation: IntArray?

) : (Int) -> Unit {
    /**
     * Example: type 2 with Test2 and Test4 false and Test123 true records the click, tracks the
     * popup, and then invokes the dialog runnable with the stored locations.
     */
    override fun invoke(operatePositionType: Int) {
        // Type 5 opens the withdraw page instead of the ticket dialog
        if (operatePositionType == 5) {
            // The activity lookup can give null. In that case navigation is skipped, but the event
            // is still posted.
            var mActivity = ActivityUtils.getActivityByContext(playActivity)
            if (mActivity != null) {
                DramaRouterPath.jumpToWithDraw(mActivity)
            }
            EventBus.getDefault().post(MovieTicketEvent(1))
        } else {
            // Test2 is checked before Test4, so when both are true only the showWebPage branch
            // runs.
            if (isWithdrawGuideTest2.element) {
                DramaTrackUtils.trackPopupButtonClick(
                    playActivity.dramaItem,
                    playActivity.moduleName,
                    playActivity.moduleOrder,
                    playActivity.searchKeywords,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )

                SensorsTracker.trackPopup(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    playActivity.dramaItem
                )

                // Unlike the Test4 branch, this call receives the drama id rather than the
                // activity.
                DramaCommonWebView.getInstance().showWebPage(2, 1, playActivity.dramaId)
            } else if (isWithdrawGuideTest4.element) {
                DramaTrackUtils.trackPopupButtonClick(
                    playActivity.dramaItem,
                    playActivity.moduleName,
                    playActivity.moduleOrder,
                    playActivity.searchKeywords,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )

                SensorsTracker.trackPopup(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    playActivity.dramaItem
                )

                // This branch passes the play activity itself to the web view.
                DramaCommonWebView.getInstance().openWebPage(playActivity)
            } else {
                DramaTrackUtils.trackPopupButtonClick(
                    playActivity.dramaItem,
                    playActivity.moduleName,
                    playActivity.moduleOrder,
                    playActivity.searchKeywords,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )

                // Popup tracking depends on Test123, but the dialog below is shown whether or not
                // that flag is set.
                if (isWithdrawGuideTest123.element) {
                    SensorsTracker.trackPopup(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        playActivity.dramaItem
                    )
                }

                successMovieTicketDramaDialogRunnable.invoke(ivMoveTicketLocation, ivRedPocketLocation)
            }
        }
    }
}
