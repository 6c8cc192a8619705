/*
 * Hosts a short-drama player: it asks the presenter for a drama by dramaId, fills the title,
 * episode and status texts when the drama arrives, and adds the player widget's fragment into
 * fl_container. A DramaDetailListener built per drama reacts to player events (start, progress,
 * pause, resume, finish, unlock request) by updating the current episode, forwarding to
 * dramaPlayCallBack, reporting to DataCenter and tracking. Viewing time is kept in
 * cumulativeViewsMiss, with startPlayTimeByRecord as the clock origin, and is saved through
 * AppUsageStore when the app goes to the background or the view is destroyed. Pause and resume
 * also arrive as MovieTicketEvent bus posts, and unlocks finish through dramaRewardArrived.
 */
package com.syvetor.drama.play.csj

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.play.SelectEpisodeDialog
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppUsageStore
import unnamed.DebugConfig
import unnamed.DimenResolver
import unnamed.DownloadLogWriter
import unnamed.DramaDetailListener
import unnamed.DramaItem
import unnamed.DramaPlayView
import unnamed.DramaScript
import unnamed.DramaTrackUtils
import unnamed.DramaWidget
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.StringDecoder
import unnamed.TextTruncator

@SuppressLint("UseRequireInsteadOfGet")
@Route(path = "/Drama/CSJDramaPlayFragment")
class CSJDramaPlayFragment: BasePresenterFragment2<CSJDramaPlayPresenter>(), DramaPlayView {
    /**
     * Set on video start, or on the first resume that has a continueEntrance, so trackModuleResume
     * for a continue entrance fires at most once per fragment.
     */
    private var callContinueEntrance: Boolean = false

    /**
     * Left true by pauseVideo. If a video starts while it is true, onVideoStarted pauses again and
     * clears it, so a pause asked for before playback begins still takes effect.
     */
    private var needPauseVideo = false

    /**
     * Each of these view getters runs findViewById on every access and yields null before
     * onViewCreated or after the view is destroyed.
     */
    private val dramaTitle get() = view?.findViewById<TextView>(R.id.drama_title)

    private val dramaEpisode get() = view?.findViewById<TextView>(R.id.drama_episode)

    private val dramaEpisodeDesc get() = view?.findViewById<TextView>(R.id.drama_episode_desc)

    private val dramaStatus get() = view?.findViewById<TextView>(R.id.drama_status)

    /**
     * Assigned in requestDramaDetailResult. Until then, background and destroy saves pass null to
     * AppUsageStore.
     */
    private var dramaItem: DramaItem? = null

    /**
     * Set to elapsedRealtime on each start and resume. onVideoPaused subtracts the time played
     * since then from currentViewFinishEpisode.
     */
    private var startPlayTime = 0L

    private var endPlayTime = 0L

    /**
     * Remaining milliseconds before viewDramaFinishRunnable should run. It is cleared on every
     * video start, shrunk on pause and used as the delay on resume.
     */
    internal var currentViewFinishEpisode: Long? = null

    /**
     * Kept from onUnlockRequest until dramaRewardArrived calls onDramaRewardArrived once and
     * clears it.
     */
    private var showAdIfNeededCallback: DramaDetailListener.AdCallback? = null

    /**
     * Assigned in requestDramaDetailResultDpWidget and destroyed in onDestroyView.
     */
    internal var gzDPWidget: DramaWidget? = null

    /**
     * Set by pauseVideo so the next onVideoPaused sends trackModuleShow and then resets it.
     */
    private var passivePause = false

    /**
     * Set by resumeVideo or by the episode dialog's callback so the next onVideoResumed sends
     * trackModuleResume and then resets it.
     */
    private var passiveResume = false

    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = null

    /**
     * flBottom and flBottom2 are alternative bottom bars. onViewCreated shows only one, chosen by
     * the red-pocket version.
     */
    private val flBottom get() = view?.findViewById<ViewGroup>(R.id.fl_bottom)

    private val selectEpisode get() = view?.findViewById<TextView>(R.id.select_episode)

    private val flBottom2 get() = view?.findViewById<ViewGroup>(R.id.fl_bottom2)

    private val dramaEpisodeTitle get() = view?.findViewById<TextView>(R.id.drama_episode_title)

    private val dramaEpisodeTotal get() = view?.findViewById<TextView>(R.id.drama_episode_total)

    private val selectEpisode2 get() = view?.findViewById<TextView>(R.id.select_episode2)

    private val dramaEpisodeMoreMoney get() = view?.findViewById<TextView>(R.id.drama_episode_more_money)

    internal val ivArrow get() = view?.findViewById<ImageView>(R.id.iv_arrow)

    internal val topDramaEpisode get() = view?.findViewById<TextView>(R.id.top_drama_episode)

    internal val dp16 = DimenResolver.toPx(R.dimen.gz_dp_16)

    /**
     * Top margin in pixels applied to the arrow and the top episode text when the operate mode is
     * 5.
     */
    internal val dp62 = DimenResolver.toPx(R.dimen.gz_dp_62)

    /**
     * Filled by ARouter autowiring from the route extras and passed to requestDramaDetail in
     * lazyFetchData.
     */
    @Autowired(name = "DRAMA_ID")
    @JvmField
    var dramaId = ""

    /**
     * Milliseconds watched in the current episode, saved per drama through AppUsageStore.
     */
    internal var cumulativeViewsMiss = 0L

    /**
     * Clock origin for cumulativeViewsMiss. Zero means playback has not started, and in that case
     * the background and destroy handlers save nothing.
     */
    private var startPlayTimeByRecord = 0L

    // Seek to the stored view position only on the first play.
    private var needAutoJumpCumulativeViewsMiss = true

    /**
     * moduleName, moduleOrder and searchKeywords are passed unchanged to every DramaTrackUtils
     * call.
     */
    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName = ""

    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder = 0

    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords = ""

    /**
     * When non-empty, it is stored as the drama's transientTag and triggers one trackModuleResume
     * on the first resume.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance = ""

    /**
     * Cancelled through MainThread on start, progress, pause and view destruction, and rescheduled
     * on resume from currentViewFinishEpisode.
     */
    internal var viewDramaFinishRunnable: Runnable? = null

    /**
     * Episodes listed here are reported as not blocked by isEpisodeBlocked, whatever
     * drama.isEpisodeLocked says.
     */
    internal val hasUnLockList = mutableListOf<DramaItem.Episode>()

    override fun layoutResID(): Int =
        R.layout.gz_drama_play_csj_fragment

    /**
     * Writes two log entries built from decoded texts, then asks the presenter for the drama
     * detail by dramaId.
     */
    override fun lazyFetchData() {
        DownloadLogWriter.saveLog(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        DownloadLogWriter.saveLog(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        presenter.requestDramaDetail(dramaId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Red-pocket versions 1, 2 and 3 use the second bottom bar. Any other version uses the
        // first one.
        UserUtil.needShowNewUserRedPocket { _, needShowNewUserRedPocketVersion ->
            val bottomView = when (needShowNewUserRedPocketVersion) {
                1, 2, 3 -> {
                    flBottom2
                }

                else -> {
                    flBottom
                }
            }

            bottomView?.let {
                it.visibility = View.VISIBLE
                // Posted so the bar has a measured height. When the navigation bar is visible, the
                // bar shrinks by gz_dp_16: a 200 px bar becomes 152 px if that dimension resolves
                // to 48 px.
                it.post {
                    activity?.let { activity ->
                        if (BarUtils.isNavBarVisible(activity.window)) {
                            it.layoutParams.height =
                                it.height - DimenResolver.toPx(R.dimen.gz_dp_16)
                            it.requestLayout()
                        }
                    }
                }
            }
        }

        // Lets videoStatusChange receive MovieTicketEvent. It is paired with unregister in
        // onDestroyView, because registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this@CSJDramaPlayFragment)
        // Lets onBackground save the watched time while the app is hidden. It is removed in
        // onDestroyView.
        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener)

        OperateModeUtil.getInstance().getOperateMode {
            // In operate mode 5, the arrow and top episode text are pushed down to dp62 after
            // layout. The casts require both views to sit in a FrameLayout.
            if (it == 5) {
                ivArrow?.let { arrow ->
                    arrow.post {
                        (arrow.layoutParams as FrameLayout.LayoutParams).topMargin = dp62
                        arrow.requestLayout()
                    }
                }

                topDramaEpisode?.let { episodeView ->
                    episodeView.post {
                        (episodeView.layoutParams as FrameLayout.LayoutParams).topMargin = dp62
                        episodeView.requestLayout()
                    }
                }
            } else {
                DataCenter.getInstance().addDataListener(object : DataCenter.DataListener {
                    override fun onUpdate(data: Map<String, Any?>?, repeat: Boolean, version: Int) {
                    }
                })
            }
        }

        // The close arrow only forwards to dramaPlayCallBack through closeOnClick.
        ivArrow?.setOnClickListener {
            closeOnClick()
        }

        // Both episode-select buttons get the same decoded label. onViewCreated shows only one,
        // and requestDramaDetailResult wires a click listener on only one.
        selectEpisode?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )

        selectEpisode2?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener)
        gzDPWidget?.destroy()
        EventBus.getDefault().unregister(this)

        // Adds the time since the last clock origin and saves it. For example, an origin at 10,000
        // ms, destruction at 25,000 ms and 60,000 ms already counted save 75,000 ms.
        if (startPlayTimeByRecord > 0) {
            cumulativeViewsMiss += SystemClock.elapsedRealtime() - startPlayTimeByRecord
            AppUsageStore.instance.saveViewDuration(dramaItem, cumulativeViewsMiss)
        }

        // Cancels a pending finish runnable so it cannot fire after the view is gone.
        viewDramaFinishRunnable?.run {
            MainThread.cancel(this)
        }
    }

    /**
     * Builds a listener bound to this drama. Each handler reads player data from param under
     * decoded keys and swallows cast failures.
     */
    override fun requestDramaDetailOnIGZDPDramaListener(drama: DramaItem): DramaDetailListener {
        return object : DramaDetailListener() {
            override fun onUnlockRequest(
                script: DramaScript?,
                callback: DramaDetailListener.AdCallback?,
                param: Map<String, Any?>?
            ) {
                // A missing or non-Int episode value throws inside the try and is ignored. In that
                // case, as with an unknown episode, no callback is kept and onUnlockClick is not
                // called.
                if (param != null) {
                    try {
                        val episode = drama.getEpisode(
                            param.get(StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )) as Int
                        )
                        if (episode != null) {
                            // Stored so dramaRewardArrived can tell the player the unlock
                            // finished.
                            showAdIfNeededCallback = callback
                            dramaPlayCallBack?.onUnlockClick(episode)
                        }
                    } catch (e: Exception) {

                    }
                }
            }

            override fun onVideoStarted(param: Map<String, Any?>?) {
                super.onVideoStarted(param)
                if (param != null) {
                    try {
                        // Updates the current episode from the player. If the value is missing,
                        // the previous current stays.
                        drama.gzdpDrama.current =
                            param.get(StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )) as Int
                    } catch (e: Exception) {
                    }
                }

                dramaPlayCallBack?.onProgressChanged(
                    drama.gzdpDrama.current
                )

                // Marks the continue-entrance tracking as done so onVideoResumed does not send it
                // again.
                callContinueEntrance = true
                // A new episode starts counting from zero with a fresh origin.
                cumulativeViewsMiss = 0

                startPlayTimeByRecord = SystemClock.elapsedRealtime()

                // Only on the first start: when a stored duration exists and the user is outside
                // the experiment group, it seeks 3 s before it. A stored 45,000 ms seeks to 42,000
                // ms and counting resumes from 42,000. The flag is cleared even when nothing was
                // stored.
                if (needAutoJumpCumulativeViewsMiss) {
                    val viewDuration = AppUsageStore.instance.getViewDuration(drama)
                    if (viewDuration > 0) {
                        if (!UserGroupTestManager.getInstance().isInExperimentGroup) {
                            gzDPWidget?.run {
                                seekTo(currentDramaIndex - 1, viewDuration - 3 * 1000)
                                cumulativeViewsMiss = viewDuration - 3 * 1000
                                startPlayTimeByRecord = SystemClock.elapsedRealtime()
                            }
                        }
                    }

                    needAutoJumpCumulativeViewsMiss = false
                }

                // Clears the remaining delay and cancels the runnable from the previous episode
                // before this one is timed.
                currentViewFinishEpisode = null

                viewDramaFinishRunnable?.run {
                    MainThread.cancel(this)
                }

                startPlayTime = SystemClock.elapsedRealtime()

                // localViewCount becomes the current episode. Later handlers check that it is
                // non-null, so they act only after the first start.
                val currentDrama = drama.gzdpDrama.current
                drama.localViewCount = currentDrama
                drama.transientTag = continueEntrance
                drama.gzdpDrama?.let {
                    DataCenter.getInstance().reportDramaEpisode(
                        drama,
                        it.id,
                        currentDrama,
                        1,
                        it.title,
                        it.type,
                        1,
                        CSJDramaPlayFragmentOnVideoPlayCallback1(this@CSJDramaPlayFragment, drama, currentDrama),
                        CSJDramaPlayFragmentOnVideoPlayCallback2(this@CSJDramaPlayFragment, currentDrama)
                    )
                }

                // Reads the episode index from param and asks DataCenter for the finish ratio
                // through a listener bound to this fragment, the index and the current episode.
                if (param != null) {
                    try {
                        val index = param.get(StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )) as Int
                        DataCenter.getInstance().getViewFinishEpisodeRatio(
                            CSJDramaPlayFragmentViewDurationListener(this@CSJDramaPlayFragment, index, drama, currentDrama)
                        )
                    } catch (e: Exception) {
                    }
                }

                // Applies a pause requested before the video had started.
                if (needPauseVideo) {
                    pauseVideo()
                    needPauseVideo = false
                }
            }

            override fun onVideoProgress(
                duration: Int,
                param: Map<String, Any?>?
            ) {
                super.onVideoProgress(duration, param)

                // Cancelled on every progress tick, so a pending finish runnable only survives
                // through pause and resume.
                viewDramaFinishRunnable?.run {
                    MainThread.cancel(this)
                }

                // Detail tracking and the vibrate subscription happen only after onVideoStarted
                // has set localViewCount.
                if (drama.localViewCount != null) {
                    DramaTrackUtils.trackDramaDetail(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                }

                if (param != null) {
                    try {
                        drama.gzdpDrama.current =
                        (param.get(StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )) as Int)
                        if (drama.localViewCount != null) {
                            DramaNotificationManagement.getInstance().subscribeVibrateChanges()
                        }
                    } catch (e: Exception) {

                    }

                    // Both episode labels show the value from param, wrapped in string
                    // concatenation.
                    dramaEpisode?.text =
                        "" + param.get(StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )) + ""
                    topDramaEpisode?.text =
                        "" + param.get(StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )) + ""
                }
            }

            override fun onVideoPaused(param: Map<String, Any?>?) {
                super.onVideoPaused(param)
                viewDramaFinishRunnable?.run {
                    MainThread.cancel(this)
                }

                // Shrinks the remaining delay by the time played. For example, 30,000 ms left with
                // 12,000 ms played since startPlayTime leaves 18,000 ms.
                currentViewFinishEpisode?.run {
                    currentViewFinishEpisode = this - (SystemClock.elapsedRealtime() -
                            startPlayTime)
                }
                // Only pauses started by pauseVideo are tracked here, and the flag is reset
                // afterward.
                if (passivePause) {
                    DramaTrackUtils.trackModuleShow(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passivePause = false
                }

                dramaPlayCallBack?.onEpisodeChanged(drama.gzdpDrama.current)
            }

            override fun onVideoResumed(param: Map<String, Any?>?) {
                super.onVideoResumed(param)

                // Sets the counted time from the old origin, then restarts both clocks from now.
                cumulativeViewsMiss = SystemClock.elapsedRealtime() - startPlayTimeByRecord

                startPlayTimeByRecord = SystemClock.elapsedRealtime()

                startPlayTime = SystemClock.elapsedRealtime()

                // When a runnable and a remaining delay both exist, a negative delay runs the
                // runnable at once. Zero or more is posted with that delay, and a null delay does
                // nothing.
                viewDramaFinishRunnable?.run {
                    currentViewFinishEpisode?.run {
                        if (this < 0) {
                            viewDramaFinishRunnable?.run()
                        } else {
                            MainThread.postDelayed(viewDramaFinishRunnable, this)
                        }
                    }
                }

                if (passiveResume) {
                    DramaTrackUtils.trackModuleResume(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    passiveResume = false
                }

                // A continue entrance is tracked once, unless onVideoStarted has already set
                // callContinueEntrance.
                if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                    DramaTrackUtils.trackModuleResume(
                        drama,
                        moduleName,
                        moduleOrder,
                        searchKeywords
                    )
                    callContinueEntrance = true
                }

                // Clears a pause flag left by pauseVideo so a later user pause is not tracked as
                // passive.
                passivePause = false

                dramaPlayCallBack?.onCountChanged(drama.gzdpDrama.current)
            }

            override fun onPlayTimeUpdated(duration: Int, position: Long) {
                super.onPlayTimeUpdated(duration, position)

                // The player's reported position becomes the counted time, so background and
                // destroy saves add only the time since this update. A position of 50,000 ms
                // followed by going to the background 800 ms later saves 50,800 ms.
                cumulativeViewsMiss = position
                startPlayTimeByRecord = SystemClock.elapsedRealtime()
            }

            override fun onEpisodeFinished(param: Map<String, Any?>?) {
                super.onEpisodeFinished(param)
                // Only finishing the last episode, for example localViewCount 80 of total 80,
                // tells the activity to change drama.
                if (drama.localViewCount != null &&
                    drama.localViewCount == drama.gzdpDrama.total
                ) {
                    dramaPlayCallBack?.onDramaChanged(drama)
                }
            }

            override fun isEpisodeBlocked(
                script: DramaScript?,
                index: Int,
                param: Map<String, Any?>?
            ): Boolean {
                // An episode unlocked during this session overrides the drama's own lock state.
                hasUnLockList.forEach {
                    if (it?.episodeIndex != null && it.episodeIndex == index) {
                        return false
                    }
                }
                return drama.isEpisodeLocked(index)
            }
        }
    }

    override fun requestDramaDetailResult(drama: DramaItem?) {
        DownloadLogWriter.saveLog(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + (drama == null)
        )
        // A null drama shows one toast, or two in debug builds, then leaves the screen and returns
        // before any view or DataCenter state is set.
        if (drama == null) {
            if (DebugConfig.isDebug()) {
                ToastUtils.showShort(StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ))
            }
            ToastUtils.showShort(StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ))
            activity?.onBackPressed()
            return
        }

        dramaPlayCallBack?.onDramaLoaded(drama)

        dramaItem = drama

        dramaItem?.transientTag = drama.transientTag

        DownloadLogWriter.saveLog(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + (selectEpisode == null)
        )


        // The episode-select button is chosen with the same version rule as the bottom bar. A
        // click tracks the action, posts MovieTicketEvent(0) so videoStatusChange pauses playback,
        // and opens the dialog. A non-null dialog result sets passiveResume so the next resume is
        // tracked.
        UserUtil.needShowNewUserRedPocket { _, needShowNewUserRedPocketVersion ->
            val episodeView = when (needShowNewUserRedPocketVersion) {
                1, 2, 3 -> {
                    selectEpisode2
                }

                else -> {
                    selectEpisode
                }
            }

            episodeView?.setOnClickListener {
            DramaTrackUtils.trackModuleRefresh(
                drama,
                moduleName,
                moduleOrder,
                searchKeywords
            )

            EventBus.getDefault().post(MovieTicketEvent(0))
            activity?.run {
                    SelectEpisodeDialog.show(
                        this,
                        drama,
                        CSJDramaPlayFragmentDramaDetailResult(this@CSJDramaPlayFragment, drama),
                        CSJDramaPlayFragmentDramaDetailFailure(this@CSJDramaPlayFragment, drama)
                    ) {
                        it?.run { passiveResume = true }
                    }
                }
            }
        }

        // The title is passed through TextTruncator with 15 as the limit, and the result is reused
        // in three labels.
        val titleHeader = TextTruncator.truncate(drama.gzdpDrama.title, 15)
        dramaTitle?.text = titleHeader
        // Status 0 selects one decoded label. Any other status selects the other label and changes
        // the order in which total and decoded text are joined below.
        dramaStatus?.text = if (drama.gzdpDrama.status == 0)
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        else StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        dramaEpisode?.text = "" + drama.gzdpDrama.current + ""
        topDramaEpisode?.text = "" + drama.gzdpDrama.current + ""
        dramaEpisodeDesc?.text =
            if (drama.gzdpDrama.status == 0) {
                "$titleHeader" + drama.gzdpDrama.total +
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
            } else {
                "$titleHeader" +
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + drama.gzdpDrama.total + ""
            }

        dramaEpisodeTitle?.text = titleHeader
        dramaEpisodeTotal?.text =
            if (drama.gzdpDrama.status == 0) {
                "${drama.gzdpDrama.total}" + StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            } else {
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + drama.gzdpDrama.total + ""
            }

        // Shows total multiplied by the award value, truncated by toInt. For example, 80 episodes
        // with an award of 1.25 shows 100.
        DataCenter.getInstance()
            .getEpisodeBalanceAward {
                dramaEpisodeMoreMoney?.text =
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + (drama.gzdpDrama.total * it).toInt() + ""
            }

        // Skipped when the fragment has no context, so the player widget is then never created
        // through this path.
        context?.let {
            presenter.createDramaDetail(
                it,
                drama
            )
        }

        // The sessionId value is replaced in either branch below: by the tracking info key when
        // DataCenter holds one, which also clears the recommended drama, or otherwise by the
        // drama's own key.
        dramaItem?.transientKey = sessionId
        if (DataCenter.getInstance().trackingInfo != null) {
            dramaItem?.transientKey = DataCenter.getInstance().trackingInfo?.transientKey
            DataCenter.getInstance().setRecommendedDrama(null)
        } else {
            dramaItem?.transientKey = drama.transientKey
        }

        DataCenter.getInstance().listener = dramaItem

        DramaNotificationManagement.getInstance().subscribeSoundChanges()
    }

    /**
     * Keeps the widget for the pause, resume, seek and destroy calls. commitAllowingStateLoss lets
     * the add run after the state is saved without throwing, at the cost of the transaction being
     * lost on restore.
     */
    override fun requestDramaDetailResultDpWidget(dpWidget: DramaWidget) {
        gzDPWidget = dpWidget

        val fragment = dpWidget?.fragment
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, "")
                .commitAllowingStateLoss()
        }

        // fl_container is expected to be a CsjPlayView. Taps on it report onRewardReceived.
        val csjPlayView = view?.findViewById<CsjPlayView>(R.id.fl_container)
        csjPlayView?.let {
            it.setTapCallback {
                dramaPlayCallBack?.onRewardReceived()
            }
        }
    }

    /**
     * Moves the player to the episode recorded at the last video start and resumes. This does
     * nothing before a drama is loaded and started.
     */
    fun setLastLockDramaIndex() {
        dramaItem?.gzdpDrama?.let {
            val itemCurrent = dramaItem?.localViewCount
            itemCurrent?.let { itemCurrentSafe ->
                gzDPWidget?.setCurrentDramaIndex(itemCurrentSafe)
                resumeVideo()
            }
        }
    }

    override fun newBasePresenter(): CSJDramaPlayPresenter {
        return CSJDramaPlayPresenter(this)
    }

    /**
     * Pauses the embedded fragment and marks the pause as passive. needPauseVideo ends true
     * whether or not a widget exists, so the next video start pauses again.
     */
    private fun pauseVideo() {
        gzDPWidget?.run {
            passivePause = true
            needPauseVideo = false
            fragment?.onPause()
            fragment?.setUserVisibleHint(false)
        }
        needPauseVideo = true
    }

    /**
     * Resumes the embedded fragment, marks the resume as passive and drops any pending pause
     * request.
     */
    private fun resumeVideo() {
        videoStatusChangeHandler.removeCallbacksAndMessages(null)

        gzDPWidget?.run {
            passiveResume = true
            fragment?.onResume()
            fragment?.setUserVisibleHint(true)
        }

        needPauseVideo = false
    }

    private val videoStatusChangeHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Type 0 pauses and any other type resumes. Posting to MainThread runs the change after the
     * current bus dispatch returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: MovieTicketEvent) {
        MainThread.post {
            if (event.type == 0) {
                pauseVideo()
            } else resumeVideo()
        }
    }

    /**
     * Ignored once the fragment is detached. Otherwise it moves the player to the rewarded
     * episode.
     */
    fun dramaRewardArrived(episode: DramaItem.Episode, movieTicketBalance: MovieTicketBalance?) {
        if (isDetached) {
            return
        }

        gzDPWidget?.setCurrentDramaIndex(episode.episodeIndex)

        // A pending unlock callback is tracked, using the balance's userStatus when a balance
        // exists or the drama with no balance otherwise. The player is then notified once, and the
        // callback is cleared so a repeated reward does not notify again.
        if (showAdIfNeededCallback != null) {
            movieTicketBalance?.run {
                DramaTrackUtils.trackTicketBalance(
                    userStatus,
                    moduleName,
                    moduleOrder,
                    searchKeywords,
                    this
                )
            } ?: DramaTrackUtils.trackTicketBalance(
                dramaItem,
                moduleName,
                moduleOrder,
                searchKeywords,
                null
            )

            showAdIfNeededCallback!!.onDramaRewardArrived()
            showAdIfNeededCallback = null
        }

        // Resumes directly, not through resumeVideo, so passiveResume stays unset and this resume
        // is not tracked.
        gzDPWidget?.run {
            fragment?.onResume()
            fragment?.setUserVisibleHint(true)
        }
        needPauseVideo = false
    }

    override fun closeOnClick() {
        dramaPlayCallBack?.closeOnClick()
    }

    var sessionId = ""

    /**
     * On background, it flushes the time since the last origin, restarts the origin and saves the
     * total. Restarting the origin keeps a later flush from counting the same span twice.
     */
    private val onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {

        }

        override fun onBackground(activity: Activity?) {
            if (startPlayTimeByRecord == 0L) return
            cumulativeViewsMiss += (SystemClock.elapsedRealtime() - startPlayTimeByRecord)
            startPlayTimeByRecord = SystemClock.elapsedRealtime()
            AppUsageStore.instance.saveViewDuration(dramaItem, cumulativeViewsMiss)
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter Kotlin generates for the public
     * dramaPlayCallBack property.
     */
    @JvmName("setDramaPlayCallBackFun")
    fun setDramaPlayCallBack(dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack?) {
        this.dramaPlayCallBack = dramaPlayCallBack
    }

    /**
     * The JvmName avoids a JVM signature clash with the generated setter of the public sessionId
     * property.
     */
    @JvmName("setSessionIdFun")
    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }
}
