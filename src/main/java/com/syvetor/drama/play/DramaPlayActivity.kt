package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AdListenerAdapter
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketEvent
import unnamed.SensorsTracker
import unnamed.StringDecoder

class DramaPlayActivity : MvpActivity<DramaPlayPresenter>() {
    private val dramaOverDramaDialog: DramaOverDramaDialog by lazy {
        DramaOverDramaDialog(this)
    }
    private val ivDramaPlayLockEpisode: View by lazy {
        findViewById<View>(R.id.iv_drama_play_lock_episode)
    }
    private val flAni: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.fl_drama_play_ani)
    }
    private val flUseMovieTicket: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.fl_use_movie_ticket)
    }
    private val flUseMovieTicketCommonUser: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.fl_use_movie_ticket_common_user)
    }
    private val flUseMovieTicketCommonUser1: TextView by lazy {
        findViewById<TextView>(R.id.fl_use_movie_ticket_common_user1)
    }
    private val flUseMovieTicketCommonUser2: TextView by lazy {
        findViewById<TextView>(R.id.fl_use_movie_ticket_common_user2)
    }
    private val flUseMovieTicketLotteryAndLevelWithdrawUser: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.fl_use_movie_ticket_lotteryAndLevelWithdraw_user)
    }
    private val loadingV2Dialog: LoadingV2Dialog by lazy {
        LoadingV2Dialog(
            this, ContextCompat.getColor(this, R.color.color_000000)
        ).apply {
            setCancelable(false)
        }
    }
    private val appForegroundListener = AppForegroundListener(this)
    private var flUseMovieTicketHideRunnable: Runnable? = null

    private val loadingV2DialogHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val loadingV2DialogNoADHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private var onVideoStatus = 0

    /** 当前正在播放的剧 */
    private lateinit var dramaItem: DramaItem
    private lateinit var moduleName: String
    private var moduleOrder: Int = -1
    private lateinit var searchKeywords: String

    object PauseScanRedPacked : (String?) -> Unit {
        override fun invoke(key: String?) {
            if (key != null && DataCenter.instance.containsMarker(key)) {
                RadarRedPacketsCenter.instance.suspendScanning()
            }
        }
    }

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

    class HideTicketAnimatorListener(private val dramaActivity: DramaPlayActivity) : AnimatorListenerAdapter() {

        /**
         * 滑动到底部隐藏影票框
         */
        private fun hideMovieTicket(activity: DramaPlayActivity) {
            activity.flUseMovieTicket.animate()
                .translationY(activity.flUseMovieTicket.height.toFloat()) // 隐藏到底部
                .setDuration(300L)
                .start()
        }

        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            dramaActivity.flUseMovieTicket.animate().setListener(null)
            dramaActivity.flUseMovieTicket.animate().cancel()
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

    class DramaPlayCallBackImpl(private val dramaActivity: DramaPlayActivity) : DramaPlayCallBack {

        companion object {
            private fun postResumeEvent() {
                EventBus.getDefault().post(MovieTicketEvent(1))
            }

            /**
             * 跳转页面并关闭当前页面
             *
             * @param activity 当前正在播放的剧
             */
            private fun openNextPage(activity: DramaPlayActivity) {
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

        override fun onCountChanged(count: Int) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
            dramaActivity.onVideoStatus = 1
        }

        override fun onEpisodeChanged(episodeIndex: Int) {
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.VISIBLE
            dramaActivity.onVideoStatus = 0
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        override fun viewDrama1CallFinish(position: Int) {
            DataCenter.instance.requestViewDramaConfig(
                ViewDrama1CallFinishCallback(
                    activity = dramaActivity,
                    position = position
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

        override fun closeOnClick() {
            dramaActivity.onBackPressed()
        }

        override fun onDramaOver(drama: DramaItem) {
            DataCenter.instance.requestDramaOverConfig(OnDramaOverCallback(drama, dramaActivity))
        }

        override fun onVideoPlay(progress: Int) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dramaActivity.ivDramaPlayLockEpisode.visibility = View.INVISIBLE
            dramaActivity.onVideoStatus = 1
            if (OperateModeUtil.instance.isWeakNetMode()) {
                if (DataCenter.instance.getCachedConfig()?.configInfo?.totalViewEpisode == 0) {
                    SensorsTracker.trackDramaEvent(dramaActivity.dramaItem)
                }
            } else if (OperateModeUtil.instance.isBigCashbackMode()) {
                UserUtil.isWithdrawGuideTestGroup(OnVideoPlayCallback(dramaActivity))
            }
        }

        override fun onRewardReceived() {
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

}
