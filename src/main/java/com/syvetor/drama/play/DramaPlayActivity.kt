/*
 * Hosts short-drama playback and the unlock, reward and red-packet flows around it. initView picks
 * one of two player fragments by dramaSourceType, then hands it a shared callback and a session
 * id; the fragment reports loading, unlock clicks, rewards and dismissals back through
 * DramaPlayCallBack. An unlock click becomes a member check that leads either to a presenter
 * ticket request or to the unlock dialog, and the presenter answers through the DramaPlayView2
 * methods, which show success dialogs and pass the reward to whichever fragment exists. Red-packet
 * scanning in DataCenter is paused while a dialog, ad or the app background covers the player and
 * resumed afterwards, and one main-looper handler owns every delayed loading-dialog show.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.csj.CSJDramaPlayFragment
import com.syvetor.drama.play.ks.KSDramaPlayFragment
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdListenerAdapter
import unnamed.AnimationDialog3
import unnamed.AwardBean
import unnamed.DebugConfig
import unnamed.DramaItem
import unnamed.DramaPlayView2
import unnamed.DramaTrackUtils
import unnamed.LoadingEvent
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.ProgressRedpackBean
import unnamed.RadarRedpackBean
import unnamed.SensorsTracker
import unnamed.SessionIdUtil
import unnamed.StringDecoder
import unnamed.TitleBarOptions
import unnamed.TubeInfo
import unnamed.WindowFlagUtils
import unnamed.WithdrawGuideEvent

@Route(path = "/Drama/DramaPlayActivity")
@SuppressLint("ResourceAsColor")
class DramaPlayActivity(): BasePresenterActivity2<DramaPlayPresenter>(),DramaPlayView2 {


    /**
     * After initView at most one of the two fragment fields is non-null, chosen by
     * dramaSourceType, so the forwarding methods call both with ?. and reach only the one that
     * exists.
     */
    private var csjDramaPlayFragment: CSJDramaPlayFragment? = null
    /**
     * Current drama, null until a fragment reports onDramaLoaded or onDramaChanged; read by quit
     * tracking, the unlock dialog and the track data.
     */
    internal var dramaItem: DramaItem? = null
    /**
     * Holds the pending slide-down task so that a later animation end can remove it before posting
     * a new one, which leaves at most one hide scheduled.
     */
    private var flUseMovieTicketHideRunnable: Runnable? = null
    /**
     * When this is 1, initView and onNewIntent show the balance view, and onNewIntent also replays
     * the saved ticket request.
     */
    @Autowired(name = "FROM")
    @JvmField var from: Int = 0
    /**
     * Set together with the balance field below inside canUserMovieTicket; onResume and
     * onNewIntent replay the ticket request only when both are non-null.
     */
    internal var isWithdrawGuideTest3CurrentEpisode: DramaItem.Episode? = null
    internal var isWithdrawGuideTest3CurrentMovieTicketBalanceBean: MovieTicketBalance? = null
    internal var ksDramaPlayFragment: KSDramaPlayFragment? = null
    internal var lastUnlockDramaDialog2ShowTrack50Data: DramaTrackUtils.BaseTrackData? = null
    /**
     * Last track data assembled by unlockDramaDialogShow when the unlock dialog was about to be
     * shown.
     */
    internal var lastUnlockDramaDialogShowTrack50Data: DramaTrackUtils.BaseTrackData? = null
    /**
     * Route extra forwarded to the CSJ fragment and to every quit-tracking call.
     */
    @Autowired(name = "MODULE_ORDER")
    @JvmField var moduleOrder: Int = 0

    //在onResume的时候处理提现引导事件
    private var needDealWithdrawGuideEvent = false

    //记录最后的影票弹窗
    internal var successMovieTicketDramaDialog: AnimationDialog3? = null

    //领完影票后去提现页面
    internal var whenCanUserMovieTicketGotoWithdrawPage = false

    /**
     * Ticket panel moved by translationY: canUserMovieTicket slides it to 0, and
     * HideTicketAnimatorListener slides it down by its own height.
     */
    private val flUseMovieTicket: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket) }
    internal val flUseMovieTicketCommonUser: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket_common_user) }
    internal val flUseMovieTicketLotteryAndLevelWithdrawUser: ViewGroup by lazy { findViewById<ViewGroup>(R.id.fl_use_movie_ticket_lottery_and_level_withdraw_user) }
    internal val tvFlUseMovieTicketLotteryAndLevelWithdrawUser: TextView by lazy { findViewById<TextView>(R.id.tv_fl_use_movie_ticket_lottery_and_level_withdraw_user) }
    private val flUseMovieTicketCommonUser1: TextView by lazy { findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_1) }
    private val flUseMovieTicketCommonUser2: TextView by lazy { findViewById<TextView>(R.id.fl_use_movie_ticket_common_user_2) }
    internal val flAni: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_ani) }
    internal val dramaBalanceView: DramaBalanceView by lazy { findViewById<DramaBalanceView>(R.id.drama_balance_view) }
    /**
     * Lock icon state follows playback: VISIBLE on episode change, INVISIBLE once a video plays,
     * GONE after an unlock succeeds, and VISIBLE with a retry click in dramaRewardArrivedFail.
     */
    private val ivDramaPlayLockEpisode: View by lazy { findViewById<View>(R.id.iv_drama_play_lock_episode) }
    /**
     * Playback state read by DramaPlayCallBackImpl.onRewardReceived: -1 before any event, 0 after
     * an episode change, 1 once a video plays or the count changes.
     */
    private var onVideoStatus = -1

    /**
     * Callback that initDramaPlayFragment installs on both fragments; it overrides only the
     * abstract methods, so onShow, checkUseMovieTicket, showAdIfNeeded, onDramaOver and the other
     * defaulted methods fall back to the interface's empty bodies.
     */
    private var dramaPlayCallBack = object : DramaPlayCallBack {
        override fun onLoadComplete() {
            hideLoading()
        }

        override fun onEpisodeChanged(index: Int) {
        }

        // Finishes the activity directly, unlike DramaPlayCallBackImpl, which routes through
        // onBackPressed.
        override fun closeOnClick() {
            finish()
        }

        override fun onCountChanged(count: Int) {
        }

        // Routes every unlock click into the member check and unlock-dialog flow of
        // canNotUserMovieTicket.
        override fun onUnlockClick(episode: DramaItem.Episode) {
            canNotUserMovieTicket(episode)
        }

        override fun onUnlockSuccess(episode: DramaItem.Episode) {
            ivDramaPlayLockEpisode.visibility = View.GONE
        }

        override fun onRewardReceived() {
            dramaBalanceView.refresh()
        }

        override fun onPageSelected(index: Int) {
        }

        // Resumes the scanning that canNotUserMovieTicket and the red-packet callbacks pause while
        // something covers the player.
        override fun onDismiss() {
            resumeScanRedPacked()
        }

        override fun onRefresh() {
        }

        override fun onDramaLoaded(drama: DramaItem) {
            dramaItem = drama
        }

        override fun onDramaChanged(drama: DramaItem) {
            dramaItem = drama
        }

        override fun onProgressChanged(progress: Int) {
        }
    }

    private val doubleItRedEnvelopeViewLargePayoutsModel: DoubleItRedEnvelopeView by lazy {
        findViewById<DoubleItRedEnvelopeView>(R.id.double_it_red_envelope_view_large_payouts_model)
    }
    private val doubleItRedEnvelopeViewLargeRebateModel: RadarRedPacketsView by lazy {
        findViewById<RadarRedPacketsView>(R.id.double_it_red_envelope_view_large_rebate_model)
    }
    /**
     * Views whose property animations may still be running, so that onDestroy can cancel them;
     * canUserMovieTicket adds the ticket panel and removes it when its slide-in ends.
     */
    private val animations = LinkedHashSet<View>()
    private val animationsHashMap = HashMap<View, AnimatorSet>()
    /**
     * Title of the animated loading dialog; loadingV2DialogTitle appends one dot per tick or swaps
     * in the reset text.
     */
    private var loadingV2DialogTitleNew = ""
    /**
     * Carries every delayed loading-dialog show and the dot loop; clearing its queue, as
     * hideLoading, showLoading and onDestroy do, cancels all of them at once.
     */
    private val loadingV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Kept apart from the handler above because showLoading clears that handler's queue; with a
     * separate handler, the one-second auto-hide survives the showLoading call that precedes it.
     */
    internal val loadingV2DialogNoADHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Dialogs are created lazily on first use and bound to this activity, so none exists until a
     * flow actually needs it.
     */
    private val loadingV2Dialog by lazy { LoadingV2Dialog(this) }
    internal val unlockDramaDialog by lazy { UnlockDramaDialog(this) }
    private val unlockDramaDialog2 by lazy { UnlockDramaDialog2(this) }
    internal val successMovieTicketDramaDialog1 by lazy { SuccessMovieTicketDramaDialog1(this) }
    internal val successMovieTicketDramaDialog2 by lazy { SuccessMovieTicketDramaDialog2(this) }
    internal val successMovieTicketDramaDialog3 by lazy { SuccessMovieTicketDramaDialog3(this) }
    internal val successMovieTicketDramaDialog5 by lazy { SuccessMovieTicketDramaDialog5(this) }
    internal val upLevelDramaDialog by lazy { UpLevelDramaDialog(this) }
    /**
     * A Runnable instance that stays the same, so it can be posted to a handler and later removed
     * by identity.
     */
    internal val upLevelDramaDialogRunnable by lazy { Runnable { upLevelDramaDialog.show() } }
    internal val dramaOverDramaDialog by lazy { DramaOverDramaDialog(this) }
    /**
     * Reports the quit state when the app goes to the background, using the activity's current
     * drama and entry fields.
     */
    private val appForegroundListener = AppForegroundListener(this)

    /**
     * Registered in initView and unregistered in onDestroy; backgrounding the app pauses
     * red-packet scanning and returning to the foreground resumes it.
     */
    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            resumeScanRedPacked()
        }

        override fun onBackground(activity: Activity?) {
            pauseScanRedPacked()
        }
    }

    /**
     * Extra keys are decoded once when the class loads; initView uses them to pass the entry data
     * on to the CSJ fragment route.
     */
    companion object {
        @JvmField val DRAMA_ID: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val MODULE_NAME: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val FROM: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val MODULE_ORDER: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val SEARCH_KEYWORDS: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val CONTINUE_ENTRANCE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val DRAMA_SOURCE_TYPE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Builds an ARouter request with the drama id, module name, order and keywords, plus a
         * fixed int 1 under another decoded key, and navigates from the given context.
         */
        fun openDramaPlay(dramaId: String, moduleName: String, moduleOrder: Int, searchKeywords: String, context: Context) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())+dramaId+StringDecoder.decode(byteArrayOf(), byteArrayOf())+moduleName+StringDecoder.decode(byteArrayOf(), byteArrayOf())+moduleOrder+StringDecoder.decode(byteArrayOf(), byteArrayOf())+searchKeywords
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),dramaId)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),moduleName)
                .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),moduleOrder)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),searchKeywords)
                .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
                .navigation(context)
        }

        // 公用弹框 type=2, 查看更多
        fun openDramaWithBean(context: Context, tubeInfo: TubeInfo) {
            // The TubeInfo is stored in DataCenter before navigating, so the target page reads the
            // reward config from there rather than from extras; only a fixed int 2 travels in the
            // intent.
            DataCenter.getInstance().setRewardConfig(tubeInfo)
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
                    .navigation(context)
        }


        /**
         * Same as openDramaPlay, plus dramaSourceType carried as an int extra.
         */
        fun openDramaPlayWithOrder(dramaId: String, moduleName: String, moduleOrder: Int, searchKeywords: String, dramaSourceType: Int, context: Context) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())+dramaId+StringDecoder.decode(byteArrayOf(), byteArrayOf())+moduleName+StringDecoder.decode(byteArrayOf(), byteArrayOf())+moduleOrder+StringDecoder.decode(byteArrayOf(), byteArrayOf())+searchKeywords
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),dramaId)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),moduleName)
                .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),moduleOrder)
                .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),dramaSourceType)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),searchKeywords)
                .withInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
                .navigation(context)
        }

        /**
         * Thin alias that forwards every argument unchanged to openDramaPlay.
         */
        fun start(dramaId: String, moduleName: String, moduleOrder: Int, searchKeywords: String, context: Context) {
            openDramaPlay(dramaId, moduleName, moduleOrder, searchKeywords, context)
        }
    }

    // 监听页面的切换
    interface DramaPlayCallBack {

        fun onLoadComplete()

        fun onEpisodeChanged(index: Int)

        //关闭界面
        fun closeOnClick()

        fun onCountChanged(count: Int)

        fun onUnlockClick(episode: DramaItem.Episode)

        fun onUnlockSuccess(episode: DramaItem.Episode)

        fun onRewardReceived()

        fun onPageSelected(index: Int)

        fun onDismiss()


        fun onRefresh()

        fun onDramaLoaded(drama: DramaItem)
        fun onDramaChanged(drama: DramaItem)

        fun onProgressChanged(progress: Int)

        /**
         * Methods from here on have empty default bodies, so an implementer overrides only the
         * events it cares about.
         */
        fun onShow() {}

        fun checkUseMovieTicket(episode: DramaItem.Episode) {}

        fun showAdIfNeeded(episode: DramaItem.Episode) {}

        fun viewDrama1CallFinish(position: Int) {}

        fun onDramaOver(drama: DramaItem) {}

        fun onVideoPlay(progress: Int) {}
    }

    /**
     * Function object that suspends radar scanning only when the key is non-null and DataCenter
     * holds it as a marker; a null key or an unknown key does nothing.
     */
    object PauseScanRedPacked : (String?) -> Unit {
        override fun invoke(key: String?) {
            if (key != null && DataCenter.instance.containsMarker(key)) {
                RadarRedPacketsCenter.instance.suspendScanning()
            }
        }
    }

    /**
     * Foreground is a no-op; only background sends the quit-state track with the activity's drama,
     * module name, order and keywords.
     */
    class AppForegroundListener(val dramaActivity: DramaPlayActivity) : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {

        }

        override fun onBackground(activity: Activity?) {
            DramaTrackUtils.trackQuitState(
                dramaActivity.dramaItem,
                dramaActivity.moduleName,
                dramaActivity.moduleOrder,
                dramaActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }

    /**
     * Ad listener: closing the ad posts MovieTicketEvent(1), and showing it asks the presenter to
     * preload the next pause ad.
     */
    class PlayerStateCallback(private val dramaActivity: DramaPlayActivity) : AdListenerAdapter() {
        override fun onAdClosed() {
            super.onAdClosed()
            EventBus.getDefault().post(MovieTicketEvent(1))
        }

        override fun onAdShown() {
            super.onAdShown()
            dramaActivity.presenter.preloadAOnPause(dramaActivity)
        }
    }

    /**
     * After the slide-in finishes, this listener keeps the panel up for 2000 ms and then slides it
     * off the bottom; red-packet scanning resumes right away in either case.
     */
    class HideTicketAnimatorListener(private val dramaActivity: DramaPlayActivity) : AnimatorListenerAdapter() {

        /**
         * 滑动到底部隐藏影票框
         */
        private fun hideMovieTicket(activity: DramaPlayActivity) {
            // Translating by the panel's own height puts its top edge at its old bottom, so a 180
            // px panel moves 180 px down, fully out of its slot, over 300 ms.
            activity.flUseMovieTicket.animate()
                .translationY(activity.flUseMovieTicket.height.toFloat()) // 隐藏到底部
                .setDuration(300L)
                .start()
        }

        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            // Detaches the listener before cancelling, so the cancel cannot call back into this
            // onAnimationEnd.
            dramaActivity.flUseMovieTicket.animate().setListener(null)
            dramaActivity.flUseMovieTicket.animate().cancel()
            // A view that is not attached has no handler; in that case no hide is scheduled, but
            // scanning is still resumed below.
            dramaActivity.flUseMovieTicket.handler?.let { handler ->
                dramaActivity.flUseMovieTicketHideRunnable?.let {
                    handler.removeCallbacks(it)
                }
                dramaActivity.flUseMovieTicketHideRunnable = Runnable {
                    hideMovieTicket(dramaActivity)
                }
                handler.postDelayed(dramaActivity.flUseMovieTicketHideRunnable!!, 2000L)
            }
            dramaActivity.resumeScanRedPacked()
        }
    }

    /**
     * Fuller callback: it turns fragment events into async DataCenter config requests whose
     * callback objects carry the activity and the episode, toggles the lock icon and
     * onVideoStatus, and pauses or resumes scanning as dialogs show and hide.
     */
    class DramaPlayCallBackImpl(private val dramaActivity: DramaPlayActivity) : DramaPlayCallBack {

        companion object {
            /**
             * MovieTicketEvent(1) is the event posted when the end dialog is closed, the
             * counterpart of the 0 posted before it shows.
             */
            private fun postResumeEvent() {
                EventBus.getDefault().post(MovieTicketEvent(1))
            }

            /**
             * 跳转页面并关闭当前页面
             *
             * @param activity 当前正在播放的剧
             */
            private fun openNextPage(activity: DramaPlayActivity) {
                // Navigates to the next page through ARouter and then finishes this activity, so
                // the player is not left on the back stack.
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    .navigation()
                activity.finish()
            }

            /**
             * 结束引导弹框
             *
             */
            private fun showDramaOverDialog(activity: DramaPlayActivity) {
                // Posts MovieTicketEvent(0) before showing the end dialog; closing the dialog
                // posts 1 and opening it leaves the page.
                EventBus.getDefault().post(MovieTicketEvent(0))
                activity.dramaOverDramaDialog.run {
                    setCloseRunnable { postResumeEvent() }
                    setOpenRunnable { openNextPage(activity) }
                    show()
                }
            }

            /**
             * 短剧结束
             *
             * @param activity 当前正在播放的剧
             */
            fun showDramaOver(activity: DramaPlayActivity) {
                showDramaOverDialog(activity)
            }
        }

        override fun onDramaLoaded(drama: DramaItem) {
            dramaActivity.dramaItem = drama
        }

        override fun onDramaChanged(drama: DramaItem) {
            dramaActivity.dramaItem = drama
        }

        override fun onLoadComplete() {
            dramaActivity.hideLoading()
        }

        override fun onUnlockClick(episode: DramaItem.Episode) {
            dramaActivity.canNotUserMovieTicket(episode)
        }

        override fun onUnlockSuccess(episode: DramaItem.Episode) {
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.GONE
        }

        override fun onPageSelected(index: Int) {
        }

        override fun onProgressChanged(progress: Int) {
        }

        /**
         * Handled like playback start: the lock icon is hidden and the status set to 1.
         */
        override fun onCountChanged(count: Int) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
            dramaActivity.onVideoStatus = 1
        }

        /**
         * A new episode shows the lock icon again and resets the status to 0 until playback
         * starts.
         */
        override fun onEpisodeChanged(episodeIndex: Int) {
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.VISIBLE
            dramaActivity.onVideoStatus = 0
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        /**
         * Asks DataCenter for the view-drama config; the outcome is handled later in
         * ViewDrama1FinishCallback with the finished position.
         */
        override fun viewDrama1CallFinish(position: Int) {
            DataCenter.instance.requestViewDramaConfig(
                ViewDrama1FinishCallback(
                    activity = dramaActivity,
                    episodeIndex = position
                )
            )
        }

        override fun onRefresh() {
            dramaActivity.resumeScanRedPacked()
        }

        override fun onDismiss() {
            dramaActivity.resumeScanRedPacked()
        }

        override fun onShow() {
            dramaActivity.pauseScanRedPacked()
        }

        /**
         * Requests the episode config and lets CheckUseMovieTicketCallback decide the ticket step
         * once it arrives; showAdIfNeeded makes the same request with a different callback.
         */
        override fun checkUseMovieTicket(episode: DramaItem.Episode) {
            DataCenter.instance.requestEpisodeConfig(
                CheckUseMovieTicketCallback(
                    activity = dramaActivity,
                    episode = episode
                )
            )
        }

        override fun showAdIfNeeded(episode: DramaItem.Episode) {
            DataCenter.instance.requestEpisodeConfig(
                ShowAdIfNeededCallback(
                    activity = dramaActivity,
                    episode = episode
                )
            )
        }

        /**
         * Goes through onBackPressed, so any back handling in the activity or its base class still
         * applies.
         */
        override fun closeOnClick() {
            dramaActivity.onBackPressed()
        }

        override fun onDramaOver(drama: DramaItem) {
            DataCenter.instance.requestDramaOverConfig(OnDramaOverCallback(drama, dramaActivity))
        }

        /**
         * Playback start hides the lock icon and sets the status to 1; the follow-up then depends
         * on the operate mode.
         */
        override fun onVideoPlay(progress: Int) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
            dramaActivity.onVideoStatus = 1
            if (OperateModeUtil.instance.isWeakNetMode()) {
                // Tracks only when the cached total is exactly 0. For example, a total of 0 tracks
                // and a total of 3 does not, and a missing config gives null, which is not equal
                // to 0, so nothing is tracked.
                if (DataCenter.instance.getCachedConfig()?.userStatistics?.totalViewEpisode == 0) {
                    SensorsTracker.trackDramaEvent(dramaActivity.dramaItem)
                }
            } else if (OperateModeUtil.instance.isBigCashbackMode()) {
                UserUtil.isWithdrawGuideTestGroup(OnVideoPlayCallback(dramaActivity))
            }
        }

        override fun onRewardReceived() {
            // Status 0 posts MovieTicketEvent(1); status 1 posts 0 and asks the presenter to show
            // the pause ad; the initial -1 matches neither branch, so nothing happens.
            when (dramaActivity.onVideoStatus) {
                0 -> EventBus.getDefault().post(MovieTicketEvent(1))
                1 -> {
                    EventBus.getDefault().post(MovieTicketEvent(0))
                    dramaActivity.presenter
                        .showAOnPause(dramaActivity)
                }
            }
        }
    }

    /**
     * Route extra with the drama id, forwarded to the CSJ fragment in initView.
     */
    @JvmField @Autowired(name = "DRAMA_ID") var dramaId = ""
    //从哪里进入的分集播放
    @JvmField @Autowired(name = "MODULE_NAME") var moduleName = ""
    @JvmField @Autowired(name = "SEARCH_KEYWORDS") var searchKeywords = ""
    /**
     * Passed to both fragment routes, even though the KS route receives nothing else from this
     * activity.
     */
    @Autowired(name = "CONTINUE_ENTRANCE") @JvmField var continueEntrance = ""
    /**
     * Defaults to 1, so a missing extra selects the CSJ fragment in initView.
     */
    @Autowired(name = "DRAMA_SOURCE_TYPE") @JvmField var dramaSourceType = 1
    /**
     * Generated once in initView before initDramaPlayFragment runs; onNewIntent hands the same id
     * to the fragment again.
     */
    private var sessionId = ""


    //只领取奖励、不算看完整剧的那一次上报
    internal var shouldIgnoreFinish = false

    //首次弹出看完整剧的奖励弹窗
    internal var isFaceTheFinalRewardPopupForTheFirstTime = false

    /**
     * View model created lazily with this activity on first access.
     */
    internal val dramaPlayViewModel by lazy { DramaPlayViewModel(this) }

    internal fun getUnlockDramaDialog2(): UnlockDramaDialog2 = unlockDramaDialog2

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException only where the caller uses
     * the result. The JvmName keeps this function from clashing with the presenter property's JVM
     * getter.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getPresenterAs")
    fun <T> getPresenter(): T = presenter as T

    /**
     * Returning null gives this full-screen page no title-bar options.
     */
    override fun titleBarOptions(): TitleBarOptions? = null

    override fun newBasePresenter(): DramaPlayPresenter =
            DramaPlayPresenter(this)


    /**
     * Only raises a flag; the withdraw-guide work waits for onResume so that it runs while the
     * page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun withdrawGuideEvent(event: WithdrawGuideEvent) {
        needDealWithdrawGuideEvent = true
    }


    /**
     * 可以使用影票解锁时的回调
     */
    @SuppressLint("")
    override fun canUserMovieTicket(episode: DramaItem.Episode, movieTicketBalance: MovieTicketBalance?) {
        hideLoading()
        dramaRewardArrived(episode,movieTicketBalance)
        // 是否直接去提现页面
        if (whenCanUserMovieTicketGotoWithdrawPage){
            DramaRouterPath.jumpToWithDraw(this)
        }
        // Reset after each success, so a withdraw jump happens at most once per arming of the
        // flag.
        whenCanUserMovieTicketGotoWithdrawPage = false
        DataCenter.getInstance().runWhenReady {
            isWithdrawGuideTest3CurrentEpisode = episode
            isWithdrawGuideTest3CurrentMovieTicketBalanceBean = movieTicketBalance
        }
        animations.add(flUseMovieTicket)
        // Cancels any running hide or show animation first, so the slide to 0 is not overridden by
        // an older target.
        flUseMovieTicket.animate().cancel()
        flUseMovieTicket.animate().translationY(0f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animations.remove(flUseMovieTicket)
                }
            }).start()
    }



    /**
     *    短剧解锁弹窗 不能领取影票的弹窗
     */
    override fun canNotUserMovieTicket(episode: DramaItem.Episode) {
        EventBus.getDefault().post(MovieTicketEvent(0))
        hideLoading()
        // 处理弹窗
        unlockDramaDialog.setOpenRunnable {
            // 看激励视频，服务端发放影票后才解锁
            DataCenter.getInstance().requestUserStatisticalData(CanNotUserMovieTicketUserCallback(this, episode))
        }
        // 直接领取影票
        unlockDramaDialog.setGotoMemberRunnable {
            checkUseMovieTicket(episode)
        }
        unlockDramaDialog.setCloseRunnable {
            // 放弃解锁：恢复播放并回到已解锁的剧集
            DataCenter.getInstance().requestUserStatisticalData(CanNotUserMovieTicketAltUserCallback(this, episode))
        }
        pauseScanRedPacked()
        DataCenter.getInstance().checkMemberUser { isMember ->
            if (isMember) {
                checkUseMovieTicket(episode)
            } else {
                unlockDramaDialogShow(episode)
            }
        }
    }

    /**
     * Marks the drama as having paid its finish award, then shows the success dialog only after
     * DataCenter's refresh delay, so the dialog reflects the updated data.
     */
    override fun addMovieTicketByOverSuccess(movieTicketBalance: MovieTicketBalance, index: Int) {
        dramaItem?.receiveFinishAwardNo = 1 //表示短剧观看完成，用户获得了奖励
        EventBus.getDefault().post(MovieTicketEvent(0))
        DataCenter.getInstance().refreshInOneSecond {
            successMovieTicketDramaDialog { dialog -> dialog.show(movieTicketBalance) }
        }
    }

    /**
     * On error the loading dialog is dismissed and the fragment-specific failure handling in
     * dramaRewardArrivedFail runs.
     */
    override fun addMovieTicketError(message: String, index: Int, episode: DramaItem.Episode) {
        hideLoading()
        dramaRewardArrivedFail(episode)
    }

    /**
     * The dialog and the fragment notification wait for DataCenter to be ready, so both see the
     * same state.
     */
    override fun addMovieTicketSuccess(movieTicketBalance: MovieTicketBalance, index: Int, episode: DramaItem.Episode) {
        hideLoading()
        DataCenter.getInstance().runWhenReady {
            successMovieTicketDramaDialog { dialog -> dialog.show(movieTicketBalance) }
            dramaRewardArrived(episode, movieTicketBalance)
        }
    }

    /**
     * Runs on the main thread and installs every callback before bindRedpacket. Show or video
     * callbacks pause scanning, while close, give-up, start and full-tip resume it; success and
     * complete refresh the balance, and dismiss refreshes the unlock ad.
     */
    override fun applyProgressRedpackBean(redpackBean: ProgressRedpackBean) {
        MainThread.runOnMain {
            doubleItRedEnvelopeViewLargePayoutsModel.setOnSuccessCallback {
                dramaBalanceView.refresh()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setVideoLoader {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnFullTipCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnStartCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnGiveUpCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnCompleteCallback {
                dramaBalanceView.refresh()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnAnimationDoneCallback {
                hideLoading()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnDismissCallback {
                presenter.refreshUnlockMovieAd()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnCloseCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.setOnShowCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargePayoutsModel.bindRedpacket(redpackBean)
        }
    }

    /**
     * Same pattern for the radar view: play, click and watch callbacks pause scanning, finish and
     * tip callbacks resume it, award and success callbacks refresh the balance, and dismiss
     * refreshes the unlock ad, with all of them set before bindRedPacketData.
     */
    override fun applyRadarRedpackBean(radarRedpackBean: RadarRedpackBean) {
        MainThread.runOnMain {
            doubleItRedEnvelopeViewLargeRebateModel.setOnPlayCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setMaxCountCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setFanliClickListener {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnWatchVideoListener {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setFanliTextCallback {
                // A true value hides the animation layer and false shows it again.
                flAni.isGone = it
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnStringCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnAwardCallback {
                dramaBalanceView.refresh()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnClickCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setWatchVideoCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnFinishCallback {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setDismissCallback {
                presenter.refreshUnlockMovieAd()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnSuccessCallback {
                dramaBalanceView.refresh()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnStartCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setBigVideoCallback {
                pauseScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnWatchSuccessListener {
                dramaBalanceView.refresh()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnFanliListener {
                resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnTipListener {
                this@DramaPlayActivity.resumeScanRedPacked()
            }
            doubleItRedEnvelopeViewLargeRebateModel.setOnValidCacheCallback {
                hideLoading()
            }
            doubleItRedEnvelopeViewLargeRebateModel.bindRedPacketData(radarRedpackBean)
        }
    }

    /**
     * Copies the award fields into a fresh MovieTicketBalance marked as VIP, so the shared success
     * dialog can show this award like any ticket result.
     */
    override fun receiveAward1Success(index: Int, awardBean: AwardBean) {
        val movieTicketBalance = MovieTicketBalance()
        movieTicketBalance.avatarUrl = awardBean.avatarUrl
        movieTicketBalance.token = awardBean.token
        movieTicketBalance.awardExp = awardBean.awardExp
        movieTicketBalance.userExp = awardBean.userExp
        movieTicketBalance.userLevel = awardBean.userLevel
        movieTicketBalance.awardBalance = awardBean.awardBalance
        movieTicketBalance.balance = awardBean.balance
        movieTicketBalance.totalBalance = awardBean.totalBalance
        movieTicketBalance.userStatus = awardBean.userStatus
        movieTicketBalance.dayCount = awardBean.dayCount
        movieTicketBalance.isVip = true


        successMovieTicketDramaDialog { dialog -> dialog.show(movieTicketBalance) }
    }

    /**
     * Shows the pause ad for the given position, and the loading dialog is dismissed in its
     * completion callback.
     */
    override fun showAOnPause(adPositionDramaPauseVideoSplashScreen: String) {
        CPOnSPage.show(this, adPositionDramaPauseVideoSplashScreen) {
            hideLoading()
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun layoutResID(): Int = R.layout.gz_drama_play_activity

    override fun statusBarColor(): Int = statusBarMColor()

    override fun statusBarMColor(): Int = R.color.color_000000

    /**
     * Runs before setContentView: translucent and hidden status bar, black navigation bar, and the
     * screen kept on while the window is visible.
     */
    override fun initBeforeContentView() {
        super.initBeforeContentView()
        WindowFlagUtils.setTranslucentStatusBar(this)
        BarUtils.setStatusBarVisibility(this, false)
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @SuppressLint("")
    override fun initView() {
        EventBus.getDefault().register(this)

        sessionId = SessionIdUtil.newSessionId()
        // Source type 1 builds the CSJ fragment with the full entry data; any other value takes
        // the KS path, which passes only the continue entrance.
        if (dramaSourceType == 1){
            csjDramaPlayFragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(DRAMA_ID,dramaId)
                .withString(MODULE_NAME,moduleName)
                .withInt(MODULE_ORDER,moduleOrder)
                .withString(SEARCH_KEYWORDS,searchKeywords)
                .withString(CONTINUE_ENTRANCE,continueEntrance)
                .navigation() as CSJDramaPlayFragment
            initDramaPlayFragment()
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // at the cost of the fragment being missing after a restore; setMaxLifecycle lets it
            // reach RESUMED.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_play_container,csjDramaPlayFragment!!)
                .setMaxLifecycle(csjDramaPlayFragment!!, Lifecycle.State.RESUMED)
                .commitAllowingStateLoss()
        }else{

            // The KS path needs the withdraw config. Without it the user sees a toast (two in
            // debug builds) and the page backs out; the early return skips presenter setup and
            // listener registration, while EventBus is already registered, so onDestroy's
            // unregister still matches.
            if (DataCenter.getInstance().getWithdrawConfig() == null) {
                if (DebugConfig.isDebug()) {
                    ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                ToastUtils.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                onBackPressed()
                return
            }

            ksDramaPlayFragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(CONTINUE_ENTRANCE,continueEntrance)
                .navigation() as KSDramaPlayFragment
            initDramaPlayFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_play_container,ksDramaPlayFragment!!)
                .setMaxLifecycle(ksDramaPlayFragment!!, Lifecycle.State.RESUMED)
                .commitAllowingStateLoss()
        }

        // Refreshes both unlock ads and the progress red envelope up front, so they are ready
        // before the first unlock or reward.
        presenter.refreshUnLockSuccessAd()
        presenter.refreshUnlockMovieAd()
        presenter.queryEarnProgressRedEnvelope()
        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)
        if (from == 1){
            dramaBalanceView.showBalance()
        }
        // Preloads the pause ad and the unlock splash so that later show calls do not wait on
        // loading.
        presenter.preloadAOnPause(this)
        presenter.preloadUnLockShowKpa(this)
        flUseMovieTicketCommonUser1.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        flUseMovieTicketCommonUser2.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    }

    /**
     * Tears down in order: listener, quit track, running animations, animation views, red-packet
     * views and EventBus, then clears both handlers so no delayed dialog show or hide fires after
     * destroy.
     */
    override fun onDestroy() {
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        DramaTrackUtils.trackQuitState(dramaItem,moduleName,moduleOrder,searchKeywords,StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        animations.forEach { it.animate()?.cancel() }
        flAni.removeAllViews()
        animations.clear()
        doubleItRedEnvelopeViewLargePayoutsModel.resetView()
        doubleItRedEnvelopeViewLargeRebateModel.release()
        EventBus.getDefault().unregister(this)
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-attaches the callback and session id to whichever fragment already exists; no new
        // fragment is created here.
        initDramaPlayFragment()
        if (from == 1){
            dramaBalanceView.showBalance()
            EventBus.getDefault().post(MovieTicketEvent(1))
            // Replays the saved ticket request only when canUserMovieTicket has stored both the
            // episode and the balance.
            if (isWithdrawGuideTest3CurrentEpisode != null && isWithdrawGuideTest3CurrentMovieTicketBalanceBean != null){
                presenter.requestUserMovieTicket(isWithdrawGuideTest3CurrentEpisode!!,isWithdrawGuideTest3CurrentMovieTicketBalanceBean!!)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // On pause the payouts view starts its cirque animation and the rebate view pauses;
        // onResume reverses both.
        doubleItRedEnvelopeViewLargePayoutsModel.startCirqueAnimation()
        doubleItRedEnvelopeViewLargeRebateModel.pause2()
    }

    override fun onResume() {
        super.onResume()
        dramaBalanceView.refresh()
        doubleItRedEnvelopeViewLargePayoutsModel.stopCirqueAnimation()
        doubleItRedEnvelopeViewLargeRebateModel.resume2()
        // The flag is consumed before the work runs, so one WithdrawGuideEvent triggers this block
        // at most once.
        if (needDealWithdrawGuideEvent) {
            needDealWithdrawGuideEvent = false
            dramaBalanceView.showBalance()
            EventBus.getDefault().post(MovieTicketEvent(1))
            if (isWithdrawGuideTest3CurrentEpisode != null && isWithdrawGuideTest3CurrentMovieTicketBalanceBean != null){
                presenter.requestUserMovieTicket(isWithdrawGuideTest3CurrentEpisode!!,isWithdrawGuideTest3CurrentMovieTicketBalanceBean!!)
            }
        }
    }



    /**
     * Safe to call repeatedly; a null fragment is skipped, and the same callback and session id
     * are set again.
     */
    private fun initDramaPlayFragment() {
        csjDramaPlayFragment?.setDramaPlayCallBack(dramaPlayCallBack)
        csjDramaPlayFragment?.setSessionId(sessionId)

        ksDramaPlayFragment?.setDramaPlayCallBack(dramaPlayCallBack)
        ksDramaPlayFragment?.setSessionId(sessionId)
    }

    override fun isNeedTranslateBar(): Boolean {
        return false
    }


    // 每300毫秒在提示文字后追加一个点，循环刷新加载弹窗
    private fun loadingV2DialogTitle() {
        loadingV2DialogHandler.postDelayed({
            loadingV2DialogTitleNew = if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))){
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }else{
                loadingV2DialogTitleNew + "."
            }
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2Dialog.show()
            loadingV2DialogTitle()
        }, 300)
    }


    /**
     * Shows the loading dialog with an empty hint and requests the ticket with no balance; the
     * result returns through canUserMovieTicket or addMovieTicketError.
     */
    internal fun checkUseMovieTicket(episode: DramaItem.Episode ) {
        showLoading("")
        // 影票的增加订单流程
        presenter.requestUserMovieTicket(episode, null)
    }

    internal fun dramaRewardArrived(episode: DramaItem.Episode, movieTicketBalance: MovieTicketBalance?) {
        csjDramaPlayFragment?.dramaRewardArrived(episode, movieTicketBalance)
        ksDramaPlayFragment?.dramaRewardArrived(episode, movieTicketBalance)
    }

    /**
     * The KS fragment handles its own failure and returns here. On the CSJ path, users in the test
     * group get the lock icon with a click that retries the ticket request; others are sent back
     * to the last locked index.
     */
    internal fun dramaRewardArrivedFail(episode: DramaItem.Episode) {
        if (ksDramaPlayFragment != null) {
            ksDramaPlayFragment?.dramaRewardArrivedFail(episode)
            return
        }
        if (UserGroupTestManager.getInstance().isInGroup()) {
            ivDramaPlayLockEpisode.visibility = View.VISIBLE
            ivDramaPlayLockEpisode.setOnClickListener {
                checkUseMovieTicket(episode)
            }
            ksDramaPlayFragment?.dramaRewardArrivedFail(episode)
        } else {
            csjDramaPlayFragment?.setLastLockDramaIndex()
        }
    }

    /**
     * Clearing the queue also cancels a show still waiting its 300 ms and stops the dot loop; any
     * exception from the dialog is swallowed.
     */
    internal fun hideLoading() {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Both scan helpers defer through runWhenReady, so calls made before DataCenter is ready still
     * take effect once it is.
     */
    internal fun pauseScanRedPacked() {
        DataCenter.getInstance().runWhenReady {
            DataCenter.getInstance().pauseScanRedPacket()
        }
    }

    internal fun resumeScanRedPacked() {
        DataCenter.getInstance().runWhenReady {
            DataCenter.getInstance().resumeScanRedPacket()
        }
    }

    // 延迟300毫秒再显示加载弹窗
    internal fun showLoading(hint: String) {
        try {
            loadingV2Dialog.setHint("")
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed({
                loadingV2Dialog.setHint(hint)
                loadingV2Dialog.show()
            }, 300)
        } catch (e: Exception) {
        }
    }

    // 显示加载弹窗，1秒后自动隐藏
    internal fun showLoadingAutoHide(hint: String) {
        showLoading(hint)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.postDelayed({
            hideLoading()
        }, 1000)
    }

    /**
     * Sets the starting title and starts the dot loop; the first visible tick comes after 300 ms.
     */
    internal fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    /**
     * After the operate-mode check, the first success dialog is chosen in every case, recorded as
     * the last shown, and handed to the callback.
     */
    internal fun successMovieTicketDramaDialog(callback: (AnimationDialog3) -> Unit) {
        OperateModeUtil.getInstance().checkOperateMode {
            successMovieTicketDramaDialog = successMovieTicketDramaDialog1
            callback(successMovieTicketDramaDialog1)
        }
    }

    /**
     * Tracks the dialog with userLevel as the level plus one. For example, level 3 gives 4, and a
     * missing config uses 1, which gives 2. Dialog type 1 is used only on the CSJ path for users
     * outside the test group; otherwise type 2.
     */
    internal fun unlockDramaDialogShow(episode: DramaItem.Episode) {
        val track50Data = DramaTrackUtils.Track50Data()
        val level = DataCenter.getInstance().getUserInfoConfig()?.userLevel
        track50Data.dramaItem = dramaItem
        track50Data.moduleName = moduleName
        track50Data.moduleOrder = moduleOrder
        track50Data.searchKeywords = searchKeywords
        track50Data.entrance = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        track50Data.userLevel = (level ?: 1) + 1
        lastUnlockDramaDialogShowTrack50Data = track50Data
        DramaTrackUtils.trackTrack50(track50Data)
        if (ksDramaPlayFragment == null && !UserGroupTestManager.getInstance().isInGroup()) {
            unlockDramaDialog.show(dramaItem, episode, 1)
        } else {
            unlockDramaDialog.show(dramaItem, episode, 2)
        }
    }

    /**
     * Only code -1 reacts, by showing an auto-hiding loading dialog; a null message becomes an
     * empty hint, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoadingEvent(event: LoadingEvent) {
        if (event.code == -1) {
            showLoadingAutoHide(event.message ?: "")
        }
    }

}
