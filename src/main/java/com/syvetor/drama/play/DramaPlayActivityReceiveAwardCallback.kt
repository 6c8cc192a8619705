/*
 * Sets up and shows the movie-ticket award dialog once two asynchronous answers arrive: whether
 * the new-user red pocket applies (with its withdraw guide value), then whether the current
 * balance can be withdrawn. From these answers it sets three flags and adjusts isBound and
 * isNewUser on the shared balance. It then attaches the balance listener, a grant callback and a
 * dismiss callback to the dialog. Both callbacks receive the same flags and the same showAward
 * lambda. Next it posts event 0, tracks the popup, shows the dialog, and reports the current
 * operate mode to the view model.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AnimationDialog3
import unnamed.DramaTrackUtils
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

class DramaPlayActivityReceiveAwardCallback(
    private val movieTicketBalance: MovieTicketBalance,
    private val dramaActivity: DramaPlayActivity
) : (AnimationDialog3) -> Unit {
    override fun invoke(successMovieTicketDramaDialog: AnimationDialog3) {
        // All of the work below runs inside the nested callbacks, so nothing is prepared until
        // both answers have arrived.
        UserUtil.needShowNewUserRedPocket { needShow, withdrawGuideTest ->
            DataCenter.instance.currentBalanceCouldWithDraw { canWithDraw ->
                movieTicketBalance.isBound = UserUtil.isOldUserBuQuan() == 2

                var isReceiveBind = false
                var isReceiveGuide = false
                var isClickUserAgreement = false

                // Example: when canWithDraw is true and withdrawGuideTest is 2,
                // isClickUserAgreement and isReceiveBind become true, isBound becomes false and
                // isNewUser becomes true. With 1 or 3, only isClickUserAgreement is set. When
                // canWithDraw is false, none of this runs.
                if (canWithDraw) {
                    if (withdrawGuideTest == 1 || withdrawGuideTest == 2 || withdrawGuideTest == 3) {
                        isClickUserAgreement = true
                        if (withdrawGuideTest == 2) {
                            isReceiveBind = true
                            movieTicketBalance.isBound = false
                            movieTicketBalance.isNewUser = true
                        }
                    }
                }

                // This check does not depend on canWithDraw. Because 4 is outside 1..3,
                // isReceiveGuide is never true together with the other two flags.
                if (withdrawGuideTest == 4) {
                    isReceiveGuide = true
                    movieTicketBalance.isBound = false
                    movieTicketBalance.isNewUser = true
                }

                successMovieTicketDramaDialog.setDialogListener(movieTicketBalance)

                // GrantCallback and DismissCallback both hold this lambda and decide when to call
                // it. The two resource arrays may be null and are passed straight to
                // playAnimation.
                val showAward: (IntArray?, IntArray?) -> Unit = { videoResId, imageResId ->
                    dramaActivity.dramaBalanceView.playAnimation(
                        dramaActivity.flAni,
                        videoResId,
                        imageResId,
                        movieTicketBalance
                    )

                    OperateModeUtil.instance.getCurrentOperateMode {
                        // Only operate modes 4 and 5 go on to the up-level withdraw dialog
                        if (it == 4 || it == 5) {
                            // A null result falls back to posting event 1, the same as the branch
                            // for operate modes other than 4 and 5.
                            DataCenter.instance.findCurrentMaxWithdrawInfo(movieTicketBalance) {
                                if (it == null) {
                                    EventBus.getDefault().post(MovieTicketEvent(eventType = 1))
                                } else {
                                    dramaActivity.upLevelDramaDialog.setCloseRunnable(
                                        UpLevelCloseRunnable(
                                            dramaActivity
                                        )
                                    )
                                    // The boolean chooses between two outcomes: false tracks the
                                    // click and posts event 1, while true tracks the click and
                                    // sets the activity's withdraw-page flag without posting.
                                    dramaActivity.upLevelDramaDialog.setISeeRunnable {
                                        if (!it) {
                                            DramaTrackUtils.trackPopupButtonClick(
                                                dramaActivity.dramaItem,
                                                dramaActivity.moduleName,
                                                dramaActivity.moduleOrder,
                                                dramaActivity.searchKeywords,
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            )

                                            EventBus.getDefault()
                                                .post(MovieTicketEvent(eventType = 1))
                                        } else {
                                            DramaTrackUtils.trackPopupButtonClick(
                                                dramaActivity.dramaItem,
                                                dramaActivity.moduleName,
                                                dramaActivity.moduleOrder,
                                                dramaActivity.searchKeywords,
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                            )

                                            dramaActivity.whenCanUserMovieTicketGotoWithdrawPage =
                                                true
                                        }
                                    }
                                    dramaActivity.upLevelDramaDialog.refreshWithdrawInfo(it)
                                    // Removing the runnable before posting keeps only one delayed
                                    // up-level dialog pending when awards arrive again within 800
                                    // ms.
                                    MainThread.remove(dramaActivity.upLevelDramaDialogRunnable)
                                    MainThread.postDelayed(
                                        dramaActivity.upLevelDramaDialogRunnable,
                                        800
                                    )
                                }
                            }
                        } else {
                            EventBus.getDefault().post(MovieTicketEvent(eventType = 1))
                        }
                    }
                }
                // The flags are copied into the callbacks at this point, so all of the branches
                // above must have finished changing them.
                successMovieTicketDramaDialog.setGrantCallback(
                    GrantCallback(
                        dramaActivity = dramaActivity,
                        isReceiveBind = isReceiveBind,
                        isReceiveGuide = isReceiveGuide,
                        isClickUserAgreement = isClickUserAgreement,
                        showAward = showAward
                    )
                )

                successMovieTicketDramaDialog.setOnDismissListener(
                    DismissCallback(
                        dramaActivity = dramaActivity,
                        isReceiveBind = isReceiveBind,
                        isReceiveGuide = isReceiveGuide,
                        isClickUserAgreement = isClickUserAgreement,
                        showAward = showAward
                    )
                )

                // Event 0 is posted before the dialog is shown, while event 1 is posted later from
                // the showAward paths.
                EventBus.getDefault().post(MovieTicketEvent(eventType = 0))

                DramaTrackUtils.trackPopupName(
                    dramaActivity.dramaItem,
                    dramaActivity.moduleName,
                    dramaActivity.moduleOrder,
                    dramaActivity.searchKeywords,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )

                successMovieTicketDramaDialog.show()
                // The report is made asynchronously after show(). shouldIgnoreFinish is read here
                // and then reset to false, so a true value affects only one report.
                OperateModeUtil.instance.getCurrentOperateMode {
                    dramaActivity.dramaPlayViewModel.reportMissionCurrentMode(
                        movieTicketBalance,
                        it,
                        isReceiveBind,
                        dramaActivity.shouldIgnoreFinish,
                        isReceiveGuide,
                        isClickUserAgreement,
                        dramaActivity.isFaceTheFinalRewardPopupForTheFirstTime
                    )

                    dramaActivity.shouldIgnoreFinish = false
                }
            }
        }
    }
}
