/*
 * Prepares and shows the dialog that follows a successful movie-ticket grant. An invocation chains
 * three asynchronous lookups: the user's statistics from DataCenter, the UserUtil red-pocket
 * check, and whether the balance can be withdrawn. All the work happens in the innermost callback,
 * so nothing runs until all three have answered. From their results it decides whether the user
 * counts as new and wires grant and deny callbacks into the dialog. It then posts
 * MovieTicketEvent(0), logs and shows the dialog, may show the balance view, logs a popup view,
 * and finally asks the presenter about the unlock-success ad.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.AnimationDialog3
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * The function passed in is never called here; it is handed on to both the grant and the deny
 * callbacks.
 */
class MovieTicketSuccessCallback(
    private val movieTicketBalanceBean: MovieTicketBalance,
    private val sessionId: String,
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit
) : (AnimationDialog3) -> Unit {
    override fun invoke(successMovieTicketDramaDialog: AnimationDialog3) {
        DataCenter.getInstance().requestUserStatisticalData { userStatisticalData ->
            UserUtil.needShowNewUserRedPocket { _, withdrawGuideTest ->
                DataCenter.getInstance().currentBalanceCouldWithDraw { couldWithdraw ->
                    var isNewUsr = false
                    // A user counts as new only when at most one ticket has been added so far, the
                    // balance can be withdrawn, and withdrawGuideTest is exactly 3. For example,
                    // totalAddTicketTimes 1, couldWithdraw true and a test value of 3 give true,
                    // while totalAddTicketTimes 2 gives false. The flag is also written onto the
                    // balance bean, which later reaches the dialog listener and the balance view.
                    if (userStatisticalData.totalAddTicketTimes <= 1 && couldWithdraw && withdrawGuideTest == 3) {
                        isNewUsr = true
                        movieTicketBalanceBean.isNewUser = true
                    }
                    // This is true only when the session check passes, userType equals 5, and the
                    // bean's nickname matches a decoded string. All three conditions are evaluated
                    // here, before the dialog is shown.
                    var firstTimeGetTicket =
                        DataCenter.getInstance().checkSession(sessionId) && DataCenter.getInstance().userType == 5 && movieTicketBalanceBean.nickname == StringDecoder.decode(
                            byteArrayOf(), byteArrayOf()
                        )
                    // The listener and both callbacks are attached before show() is called further
                    // down.
                    successMovieTicketDramaDialog.setDialogListener(movieTicketBalanceBean)
                    val isInGroup = UserGroupTestManager.getConfig().isInGroup
                    // Each callback receives its own Ref.BooleanRef holding isNewUsr, so a change
                    // one callback makes to its copy is not seen by the other.
                    successMovieTicketDramaDialog.setGrantCallback(
                        AddMovieTicketSuccessRunnable1(
                            activity,
                            isInGroup,
                            Ref.BooleanRef().apply { element = isNewUsr },
                            episode,
                            movieTicketBalanceBean,
                            successMovieTicketDramaDialogRunnable
                        )
                    )
                    successMovieTicketDramaDialog.setDenyCallback(
                        AddMovieTicketSuccessRunnable2(
                            Ref.BooleanRef().apply { element = isNewUsr },
                            activity,
                            isInGroup,
                            episode,
                            movieTicketBalanceBean,
                            successMovieTicketDramaDialogRunnable
                        )
                    )
                    // This path posts event 0, whereas the ad callbacks post event 1.
                    EventBus.getDefault().post(MovieTicketEvent(0))
                    val dramaItemData = activity.dramaItem
                    val moduleName = activity.moduleName
                    val moduleOrder = activity.moduleOrder
                    val searchKeywords = activity.searchKeywords
                    // Which popup name is logged depends on the group flag read from
                    // UserGroupTestManager.
                    var popupName = if (isInGroup)
                        StringDecoder.decode(
                            byteArrayOf(), byteArrayOf()
                        ) else StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                    DramaTrackUtils.trackPopupName(
                        dramaItemData, moduleName, moduleOrder, searchKeywords,
                        popupName
                    )
                    successMovieTicketDramaDialog.show()
                    // There are three mutually exclusive paths. A new user always gets the balance
                    // view. A first-time ticket gets it only if the nickname check passes again.
                    // Neither case shows no balance view. Each path logs its own popup name.
                    if (isNewUsr) {
                        activity.dramaBalanceView.show(
                            activity.flAni, null,
                            null, movieTicketBalanceBean
                        )
                        SensorsTracker.trackPopup(
                            StringDecoder.decode(
                                byteArrayOf(), byteArrayOf()
                            ),
                            activity.dramaItem
                        )
                    } else {
                        if (firstTimeGetTicket) {
                            if (movieTicketBalanceBean.nickname == StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                )
                            ) {
                                activity.dramaBalanceView.show(
                                    activity.flAni,
                                    null,
                                    null,
                                    movieTicketBalanceBean
                                )
                            }
                            SensorsTracker.trackPopup(
                                StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                ),
                                activity.dramaItem
                            )
                        } else {
                            SensorsTracker.trackPopup(
                                StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                ),
                                activity.dramaItem
                            )
                        }
                    }
                    // This runs on every path, after the dialog and any balance view have been
                    // shown.
                    activity.getPresenter<DramaPlayPresenter>().checkShowUnLockSuccessAd()
                }
            }
        }
    }
}
