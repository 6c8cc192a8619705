/*
 * Handles a successful movie-ticket grant for one episode on the play activity and chooses between
 * a silent balance refresh and the success dialog. It returns early unless the source passes the
 * operate-mode check, is a reward source, or the bean reports a nonzero current ticket count. For
 * an operate-mode source in state 6, it posts a MovieTicketEvent, refreshes the ticket balance and
 * plays the balance animation with no locations. In every other case it shows the success dialog
 * and hands it the complete callback, which later gets the two icon locations and picks a
 * follow-up from the operate mode.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.util.OperateModeUtil
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import unnamed.VariantKeys

/**
 * Called with the source of the grant, which may be null; a null source is replaced by an empty
 * string before it reaches MovieTicketSuccessCallback.
 */
class DramaPlayActivityAddMovieTicketSuccessCallback(
    // 电影票余额bean
    private val movieTicketBalanceBean: MovieTicketBalance,
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode
) : (String?) -> Unit {

    override fun invoke(source: String?) {
        // 根据运营位置判断是否发起回调
        if (!DataCenter.getInstance().checkOperateMode(source) && !DataCenter.getInstance().isRewardSource(source) && movieTicketBalanceBean.currMovieTicket == 0) {
            // Leaves without any UI when none of the three conditions holds, e.g. a source that is
            // neither operate-mode nor reward with currMovieTicket 0.
            return
        }

        // Built now but run only later through the success dialog's callback. It receives the
        // screen locations of the ticket and red-pocket icons, and either may be null.
        val complete = object : (IntArray?, IntArray?) -> Unit {
            override fun invoke(ivMoveTickectLocation: IntArray?, ivRedPocketLocation: IntArray?) {
                // The operate mode arrives through a callback, and the whole follow-up is decided
                // inside it.
                OperateModeUtil.getInstance().getOperateMode {
                    // Modes 4 and 5 first look up the largest current withdrawal option. Every
                    // other mode plays the balance animation and refreshes the ticket count
                    // directly.
                    if (it == 4 || it == 5) {
                        DataCenter.getInstance()
                            .findCurrentMaxWithdrawInfo(movieTicketBalanceBean) { withdrawInfo ->
                                if (withdrawInfo != null) {
                                    // When a withdrawal option exists, both buttons of the
                                    // level-up dialog are wired to this episode and balance before
                                    // the dialog is refreshed with it.
                                    activity.upLevelDramaDialog.setCloseRunnable(
                                        MovieTicketAdShownCallback(
                                            activity,
                                            episode,
                                            movieTicketBalanceBean
                                        )
                                    )
                                    activity.upLevelDramaDialog.setISeeRunnable(
                                        MovieTicketAdResultCallback(
                                            activity,
                                            episode,
                                            movieTicketBalanceBean
                                        )
                                    )
                                    // The dialog is refreshed only after its runnables are set, so
                                    // its buttons act on this grant.
                                    activity.upLevelDramaDialog.refreshWithdrawInfo(withdrawInfo)
                                    // Cancels any delayed showing of the level-up dialog still
                                    // pending from earlier, before the nickname check decides what
                                    // comes next.
                                    MainThread.removeCallbacks(activity.upLevelDramaDialogRunnable)
                                    // When nickname equals the decoded constant, a separate page
                                    // is launched with UpLevelDramaDialogCallback instead of
                                    // playing the animation.
                                    if (movieTicketBalanceBean.nickname == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                                        CPOnSPage.launch(
                                            activity,
                                            VariantKeys.instance.getPrimaryKey(),
                                            UpLevelDramaDialogCallback(activity)
                                        )
                                    } else {
                                        // Otherwise the balance animation plays first and the
                                        // level-up dialog is scheduled to show 800 ms later.
                                        activity.dramaBalanceView.showAnimation(
                                            activity.flAni,
                                            ivMoveTickectLocation,
                                            ivRedPocketLocation,
                                            movieTicketBalanceBean
                                        )

                                        // Cleared again right before posting, so only one delayed
                                        // showing is pending.
                                        MainThread.removeCallbacks(activity.upLevelDramaDialogRunnable)
                                        MainThread.postDelayed(activity.upLevelDramaDialogRunnable, 800)
                                    }
                                } else {
                                    // Without a withdrawal option, the same nickname check chooses
                                    // between showing an ad behind a loading indicator and the
                                    // plain animate-and-refresh path.
                                    if (movieTicketBalanceBean.nickname == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                                        // Shows a loading indicator and then asks the presenter
                                        // for the default ad; its result goes to
                                        // MovieTicketPurchaseCallback for this episode and
                                        // balance.
                                        activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                        (activity.presenter as DramaPlayPresenter).showAdInLayoutDefault(
                                            activity,
                                            MovieTicketPurchaseCallback(
                                                activity,
                                                episode,
                                                movieTicketBalanceBean
                                            )
                                        )
                                    } else {
                                        activity.dramaBalanceView.showAnimation(
                                            activity.flAni,
                                            ivMoveTickectLocation,
                                            ivRedPocketLocation,
                                            movieTicketBalanceBean
                                        )
                                        // The event is posted before the presenter re-requests the
                                        // user's ticket balance.
                                        EventBus.getDefault().post(MovieTicketEvent(1))
                                        (activity.presenter as DramaPlayPresenter).requestUserMovieTicket(
                                            episode,
                                            movieTicketBalanceBean
                                        )
                                    }
                                }

                            }
                    } else {
                        /*获取到电影票余额，展示大动画*/
                        activity.dramaBalanceView.showAnimation(
                            activity.flAni,
                            ivMoveTickectLocation,
                            ivRedPocketLocation,
                            movieTicketBalanceBean
                        )
                        // Same event-then-refresh order as the animate-and-refresh path inside the
                        // mode 4 and 5 branch.
                        EventBus.getDefault().post(MovieTicketEvent(1))
                        (activity.presenter as DramaPlayPresenter).requestUserMovieTicket(
                            episode,
                            movieTicketBalanceBean
                        )
                    }
                }
            }
        }

        // 状态为6时直接刷新余额，不再弹出成功弹窗
        if (DataCenter.getInstance().checkOperateMode(source)) {
            val dataCenter = DataCenter.getInstance()
            // Only state 6 skips the dialog; any other state falls through to it, even for an
            // operate-mode source.
            if (dataCenter.getState() == 6) {
                // Posts the event and re-requests the ticket balance right away, with no dialog in
                // between.
                EventBus.getDefault().post(MovieTicketEvent(1))
                (activity.presenter as DramaPlayPresenter).requestUserMovieTicket(
                    episode,
                    movieTicketBalanceBean
                )

                // 首次自动增加的不展示小动画
                movieTicketBalanceBean.isFirstLaunch = true
                // Null locations give the animation no icon positions to fly between.
                activity.dramaBalanceView.showAnimation(
                    activity.flAni,
                    null,
                    null,
                    movieTicketBalanceBean
                )
                // On this path complete is never handed to anything, so the mode-dependent
                // follow-up does not run.
                return
            }
        }

        // 其余情况弹出成功弹窗
        activity.successMovieTicketDramaDialog(
            MovieTicketSuccessCallback(
                movieTicketBalanceBean,
                source ?: "",
                activity,
                episode,
                complete
            )
        )
    }

}
