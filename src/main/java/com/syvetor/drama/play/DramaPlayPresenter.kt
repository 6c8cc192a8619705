/*
 * Runs the ad and reward work for the drama playback page: it keeps several AdWorker holders, a
 * splash load config, and calls into DataCenter and OperateModeUtil, whose callback objects get
 * this presenter back. Four holders are built once at construction, and two selectors choose
 * between them using CounterStore counters, so which ad unit loads can change from one call to the
 * next. Shared state includes the page (cleared on destroy), a cached yes/no for the
 * unlock-success splash, and the last refreshed code ids, which stop repeat refreshes. The page
 * must already be set when the presenter is constructed, because init reads its activity only
 * once.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.WithdrawUtil

import unnamed.AdErrorInfo
import unnamed.AdWorker
import unnamed.AdWorkerParams
import unnamed.AddTicketRequest
import unnamed.CounterStore
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.DramaPlayPage
import unnamed.IPresenter
import unnamed.MovieTicketCallback
import unnamed.SimpleAdListener
import unnamed.VariantKeys
import unnamed.StringDecoder

/**
 * The constructor's page supplies the activity for every holder built in init; setPage later
 * changes only the page used by the methods.
 */
class DramaPlayPresenter(
    internal var page: DramaPlayPage? = null
) : IPresenter {
    /**
     * Created on the first showAdInLayout call and reused after that, so its activity and
     * container size stay fixed from that first call.
     */
    private var layoutAdHolder: AdWorker? = null
    /**
     * Null until the first lookup; after that it holds the result, and later checks answer from it
     * without asking DataCenter again.
     */
    private var needShowUnLockSuccessAd: Boolean? = null
    /**
     * All four are built once in init; getPrimaryAdHolder picks primary or vip, and
     * getSecondaryAdHolder picks fallback or backup.
     */
    private var primaryAdHolder: AdWorker?
    private var vipAdHolder: AdWorker?
    private var fallbackAdHolder: AdWorker?
    private var backupAdHolder: AdWorker?
    private var loadCenter: ACompareLoadCenter.LoadParams
    /**
     * Code id that refreshUnLockSuccessAd last refreshed; if the next id matches it, the refresh
     * is skipped.
     */
    private var lastPreloadedMovieId: String
    /**
     * Code id that refreshUnlockMovieAd last refreshed, used the same way to skip repeat
     * refreshes.
     */
    private var lastUnlockMovieId: String

    init {
        // The activity is read here only once; if page is null at construction, every holder gets
        // a null activity for good.
        val primaryParams = AdWorkerParams()
        primaryParams.activity = page?.getActivity()
        primaryParams.codeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        primaryAdHolder = AdWorker(primaryParams)
        val vipParams = AdWorkerParams()
        vipParams.activity = page?.getActivity()
        vipParams.codeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        vipAdHolder = AdWorker(vipParams)
        val fallbackParams = AdWorkerParams()
        fallbackParams.activity = page?.getActivity()
        fallbackParams.codeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        fallbackAdHolder = AdWorker(fallbackParams)
        val backupParams = AdWorkerParams()
        backupParams.activity = page?.getActivity()
        backupParams.codeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        backupAdHolder = AdWorker(backupParams)

        // A LinkedHashMap keeps the insertion order: the splash config is first with weight 1.0
        // and priority 1, and the second config has weight 1.0 and no priority set.
        val params = ACompareLoadCenter.LoadParams()
        params.activity = page?.getActivity()
        val adConfigs = LinkedHashMap<String, ACompareLoadCenter.LoadParams.AdConfig>()
        val splashKey = VariantKeys.instance.splashKey
        val splashConfig = ACompareLoadCenter.LoadParams.AdConfig()
        splashConfig.setWeight(1.0)
        splashConfig.setPriority(1)
        adConfigs[splashKey] = splashConfig
        val otherKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val otherConfig = ACompareLoadCenter.LoadParams.AdConfig()
        otherConfig.setWeight(1.0)
        adConfigs[otherKey] = otherConfig
        params.adConfigs = adConfigs
        loadCenter = params
        // The listener reports a load back to ACompareLoadCenter on onAdShow and starts the
        // unlock-success preload once the ad has been shown.
        loadCenter.setListener(object : SimpleAdListener() {
            override fun onAdShow() {
                super.onAdShow()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ACompareLoadCenter.lazyInstance.onLoaded(loadCenter)
            }

            override fun onAdFailed(reason: String?) {
                super.onAdFailed(reason)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reason
            }

            override fun onAdShowed() {
                super.onAdShowed()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val configs = loadCenter.adConfigs
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configs?.toString()
                // Goes through getPage, so after destroy has cleared page the preload is skipped.
                getPage()?.getActivity()?.let { activity -> preLoadUnLockSuccessAd(activity) }
            }

            override fun onAdShowFailed(error: AdErrorInfo?) {
                super.onAdShowFailed(error)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.getMessage()
            }
        })
        lastPreloadedMovieId = ""
        lastUnlockMovieId = ""
    }

    private fun getPrimaryAdHolder(): AdWorker? {
        // The holder is chosen when this is called: with a counter of 2 it returns
        // primaryAdHolder, and with 3 or more it returns vipAdHolder.
        return if (CounterStore.instance.getCounter(StringDecoder.decode(byteArrayOf(), byteArrayOf())) >= 3L) {
            vipAdHolder
        } else primaryAdHolder
    }

    private fun getSecondaryAdHolder(): AdWorker? {
        // A counter of 0 gives fallbackAdHolder, and any value of 1 or more gives backupAdHolder.
        return if (CounterStore.instance.getCounter(StringDecoder.decode(byteArrayOf(), byteArrayOf())) >= 1L) {
            backupAdHolder
        } else fallbackAdHolder
    }

    private fun checkWhetherReachWithdrawThreshold(balance: Double) {
        // The result goes to the CheckWithdrawThresholdCallback object, which is not given this
        // presenter.
        WithdrawUtil.isReachWithdrawThreshold(balance, CheckWithdrawThresholdCallback)
    }

    /**
     * Does nothing while the debug switch is on. If the service reports any valid cache for the
     * primary key, the page shows it; otherwise a pause ad is preloaded for the next time.
     */
    internal fun showCachedAdOrPreload(activity: Activity) {
        if (DramaDebug.isSwitchEnabled()) return
        val service = ComponentManager.instance.getSyhService()
        val keys = VariantKeys.instance
        if (service.getValidCaches(keys.primaryKey, 5).isNotEmpty()) {
            page?.showAOnPause(keys.primaryKey)
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            preloadAOnPause(activity)
        }
    }

    fun getPage(): DramaPlayPage? = page

    /**
     * The activity is wrapped in a callback that runs once the show/no-show decision is known.
     */
    private fun preLoadUnLockSuccessAd(activity: Activity) {
        isNeedShowUnLockSuccessSplashScreenAd(PreLoadUnLockSuccessAdCallback(activity))
    }

    private fun isNeedShowUnLockSuccessSplashScreenAd(
        callback: (Boolean) -> Unit
    ) {
        // Calls that arrive before the first DataCenter reply each start their own lookup; the
        // last reply to arrive sets the cached value.
        needShowUnLockSuccessAd?.let {
            callback.invoke(it)
        } ?: DataCenter.lazyInstance.getCachedWithdrawGuide { style ->
            // style 1005 means the unlock-success splash ad is shown
            needShowUnLockSuccessAd = style == 1005
            callback.invoke(needShowUnLockSuccessAd!!)
        }
    }

    /**
     * The container width is the full screen width for the full-screen group and 77% otherwise,
     * and the height is 77% of the screen height. For example, a 1080x2400 screen gives 831x1848,
     * since toInt truncates 831.6. The timeout is in milliseconds.
     */
    private fun showAdInLayout(activity: Activity, inAListenerAdapter: CPOnSPage.DramaAdapter, timeout: Long) {
        if (layoutAdHolder == null) {
            val params = AdWorkerParams()
            params.activity = activity
            params.codeId = VariantKeys.instance.splashKey
            val width = if (UserGroupTestManager.instance.isFullScreenGroup()) ScreenUtils.getScreenWidth()
            else (ScreenUtils.getScreenWidth() * 0.77).toInt()
            val layout = FrameLayout(activity)
            // Only the view bounds are set here; no layout params are given to the FrameLayout.
            layout.left = 0
            layout.right = width
            layout.top = 0
            layout.bottom = (ScreenUtils.getScreenHeight() * 0.77).toInt()
            params.bannerContainer = layout
            layoutAdHolder = AdWorker(params)
        }
        // The listener is replaced on every call, so only the adapter from the latest call gets
        // events from the shared holder.
        layoutAdHolder?.setListener(ResumePresenterAdapter(activity, inAListenerAdapter, this))
        layoutAdHolder?.loadWithTimeout(timeout)
    }

    fun requestUserMovieTicket(episode: DramaItem.Episode, statsCallback: MovieTicketCallback?) {
        // The operate mode is fetched asynchronously; the episode, this presenter and the stats
        // callback go with the callback so it can finish the request.
        OperateModeUtil.instance.getOperateMode(RequestUserMovieTicketCallback(episode, this, statsCallback))
    }

    /**
     * Builds one ticket request. episodeCount is the episode list size, or 0 when the list is
     * null, and the success and error callbacks both get the same video, counts and presenter.
     */
    fun addMovieTicket5(
        video: DramaInfo,
        adStatsSuccess: Int,
        adStatsFailed: Int,
        source: String,
        adType: Int
    ) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val content = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + source + ""
        val dataCenter = DataCenter.lazyInstance
        val request = AddTicketRequest()
        request.dramaId = video.getDramaId().toString()
        // episodeIndex is set from the adStatsFailed argument as passed in.
        request.episodeIndex = adStatsFailed
        val episodes = video.episodes
        request.episodeCount = if (episodes != null) episodes.size else 0
        request.source = source
        request.adType = adType
        dataCenter.addMovieTicket(video, request,
            AddMovieTicket5SuccessCallback(video, adStatsFailed, this, adStatsSuccess), AddMovieTicket5ErrorCallback(video, adStatsFailed, this, adStatsSuccess))
    }

    fun showUnLockShowKPA6(activity: Activity, inAListenerAdapter: CPOnSPage.DramaAdapter) {
        // Nothing is shown if no splash config comes back. A positive countdown of 3.5 seconds
        // becomes a 3500 ms timeout; zero or a negative value falls back to 5000 ms.
        DataCenter.lazyInstance.getSplashConfig { config ->
            if (config != null) {
                if (config.countdownSeconds > 0.0) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val content = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config.countdownSeconds + ""
                    showAdInLayout(activity, inAListenerAdapter, (config.countdownSeconds * 1000).toLong())
                } else {
                    showAdInLayout(activity, inAListenerAdapter, 5000L)
                }
            }
        }
    }

    /**
     * Reads the code id of whichever primary holder is selected now, refreshes a new AdWorker
     * built with that id and the page activity, records the id, and then preloads the
     * unlock-success ad.
     */
    fun refreshUnLockSuccessAd() {
        val id = getPrimaryAdHolder()?.getParams()?.codeId
        if (id != null) {
            // This early return also skips the preload at the end, so the preload runs only when
            // the id is new or cannot be read.
            if (lastPreloadedMovieId == id) return
            AdWorkerParams().apply {
                this.activity = page?.getActivity()
                codeId = id
            }.let {
                val holder = AdWorker(it)
                holder.refreshIfOnline()
            }
            lastPreloadedMovieId = id
        }
        page?.getActivity()?.let { activity -> preLoadUnLockSuccessAd(activity) }
    }

    fun setPage(page: DramaPlayPage?) {
        this.page = page
    }

    /**
     * Home data is requested only when the operate mode is neither 4 nor 5.
     */
    fun queryEarnProgressRedEnvelope() {
        OperateModeUtil.instance.getOperateMode { mode ->
            if (mode != 4 && mode != 5) {
                DataCenter.lazyInstance.requestHomeData(QueryEarnProgressCallback(this))
            }
        }
    }

    /**
     * The callback gets (splash ecpm, reward ecpm) from the first valid cache of each; a value
     * stays 0.0 when its cache is empty, and a reload is started instead. The callback runs right
     * away, so a reload started here does not change the values it gets. While the debug switch is
     * on, the callback is never called.
     */
    fun queryWithdrawAndEarnings(activity: Activity, callback: (Double, Double) -> Unit) {
        if (DramaDebug.isSwitchEnabled()) return
        var balance = 0.0
        var activityBalance = 0.0
        val list = ComponentManager.instance
            .getSyhService().getValidCaches(VariantKeys.instance.splashKey, 5)
        if (list.isNotEmpty()) {
            activityBalance = list[0].ecpm
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            VariantKeys.instance.splashKey + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            preloadUnLockShowKPA(activity)
        }
        // If no primary holder or code id is available, the reward value stays 0.0 and nothing is
        // refreshed.
        getPrimaryAdHolder()?.getParams()?.codeId?.let { id ->
            val rewardList = ComponentManager.instance
                .getSyhService().getValidCaches(id, 6)
            if (rewardList.isNotEmpty()) {
                balance = rewardList[0].ecpm
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                id.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                refreshUnLockSuccessAd()
            }
        }
        callback.invoke(activityBalance, balance)
    }

    /**
     * If no primary holder is available, the callback is never called.
     */
    fun showAdWithCallback(callback: (AdWorker?) -> Unit) {
        getPrimaryAdHolder()?.let { holder ->
            holder.setListener(PresenterAdListener(callback, this, holder))
            holder.loadAd()
        }
    }

    /**
     * Uses the secondary holder chosen at call time; if there is none, neither onComplete nor
     * onFailed runs. Closing the ad claims the red envelope with a fixed third argument of 1.
     */
    fun watchRedEnvelopeAd(
        rewardType: Int,
        count: Int,
        onComplete: () -> Unit,
        onFailed: (String?) -> Unit
    ) {
        val holder = getSecondaryAdHolder()
        if (holder != null) {
            holder.setListener(
                object : SimpleAdListener() {
                    override fun onAdFailed(reason: String?) {
                        super.onAdFailed(reason)
                        // The failure is passed on only while a page is attached, and always with
                        // a null reason.
                        if (page != null) {
                            onFailed.invoke(null)
                        }
                    }

                    override fun onAdShow() {
                        super.onAdShow()
                        // onComplete runs before the layout ad is shown, so it fires even if
                        // showing that ad later fails.
                        onComplete.invoke()
                        val current = page
                        holder.showAdInLayoutDefault(
                            current?.getActivity(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        DataCenter.lazyInstance.receiveRedEnvelope(rewardType, count, 1,
                            WatchRedEnvelopeAdClosed(this@DramaPlayPresenter, onFailed))
                    }

                    override fun onAdShowed() {
                        super.onAdShowed()
                        // After the ad is shown, the secondary code id is refreshed so the next
                        // unlock has an ad ready.
                        refreshUnlockMovieAd()
                    }
                }
            )
            holder.loadAd()
        }
    }

    /**
     * Works like refreshUnLockSuccessAd but for the secondary holder, and does not start a preload
     * afterwards.
     */
    fun refreshUnlockMovieAd() {
        val id = getSecondaryAdHolder()?.getParams()?.codeId
        if (id != null) {
            if (lastUnlockMovieId == id) return
            AdWorkerParams().apply {
                this.activity = page?.getActivity()
                codeId = id
            }.let {
                val holder = AdWorker(it)
                holder.refreshIfOnline()
            }
            lastUnlockMovieId = id
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Only the page is released; the holders and their listeners stay, and listener code that
     * reads page or getPage sees null after this.
     */
    override fun destroy() {
        page = null
    }

    fun addMovieTicketByOver(
        movie: DramaInfo,
        playDuration: Long,
        adResult: Int,
        source: String,
        scene: String,
        movieId: Int
    ) {
        // The fixed value 3 is passed after adResult. The success callback is bound to this
        // presenter, but the failure handler is a shared object.
        DataCenter.lazyInstance.addMovieTicketByOver(movie, playDuration, adResult,
            3, source, scene, movieId, AddMovieTicketByOverSuccess(movie, this, adResult), AddMovieTicketByOverCallback)
    }

    /**
     * Mode 1 and mode 4 each read the cached withdraw guide with their own callback; any other
     * mode does nothing.
     */
    fun showAOnPause(activity: Activity) {
        OperateModeUtil.instance.getOperateMode { mode ->
            when (mode) {
                1 -> {
                    DataCenter.lazyInstance.getCachedWithdrawGuide(ShowAOnPauseFound(this, activity))
                }
                4 -> {
                    DataCenter.lazyInstance.getCachedWithdrawGuide(ShowAOnPauseNotFound(this, activity))
                }
            }
        }
    }

    /**
     * User data is requested first, and the callback then uses it together with the reward count
     * and the optional amount, which is null by default.
     */
    fun receiveAward(videoInfo: DramaInfo, rewardNum: Int, amount: Double? = null) {
        DataCenter.lazyInstance.requestUserData(
            ReceiveAwardBalanceCallback(
                videoInfo, amount, this, rewardNum
            )
        )
    }

    /**
     * The preload depends on the operate mode, so it happens only once the mode has been fetched.
     */
    fun preloadUnLockShowKPA(activity: Activity) {
        OperateModeUtil.instance.getOperateMode(
            PreloadUnLockShowKpaCallback(
                activity
            )
        )
    }

    fun showAdInLayoutDefault(activity: Activity, inAListenerAdapter: CPOnSPage.DramaAdapter) {
        showAdInLayout(activity, inAListenerAdapter, 5000L)
    }

    /**
     * User data is fetched first; note that the callback takes onLose before onGet.
     */
    fun addMovieTicket(
        video: DramaInfo,
        onGet: Int,
        onLose: Int
    ) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        DataCenter.lazyInstance.requestUserData(
            AddMovieTicketBalanceCallback(
                video, this, onLose, onGet))
    }

    /**
     * The preload itself is left to a callback that runs once the operate mode arrives.
     */
    fun preloadAOnPause(activity: Activity) {
        OperateModeUtil.instance.getOperateMode(
            PreloadAOnPauseCode5Or6Callback(
                activity
            )
        )
    }

    /**
     * If no secondary holder is available, the listener is not set and the callback is never
     * called.
     */
    fun loadAdHolder(callback: (AdWorker?) -> Unit) {
        val fallbackAd = getSecondaryAdHolder()
        fallbackAd?.setListener(
            LoadAdHolderListener(
                callback, fallbackAd
            )
        )
        fallbackAd?.loadAd()
    }

    /**
     * The splash is shown through the load center only when the cached or fetched answer is true.
     */
    fun checkShowUnLockSuccessAd() {
        isNeedShowUnLockSuccessSplashScreenAd { need ->
            if (need) {
                ACompareLoadCenter.lazyInstance.showAd(loadCenter)
            }
        }
    }

    /**
     * Sends the same request as addMovieTicket5 but passes it to different success and error
     * callback classes.
     */
    fun addMovieTicket(
        videoInfo: DramaInfo,
        adStatsSuccess: Int,
        adStatsFailed: Int,
        source: String,
        adType: Int
    ) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val content = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + source + ""
        DataCenter.lazyInstance.addMovieTicket(videoInfo, AddTicketRequest().apply {
            dramaId = videoInfo.getDramaId().toString()
            episodeIndex = adStatsFailed
            episodeCount = videoInfo.episodes?.size ?: 0
            this.source = source
            this.adType = adType
        }, AddMovieTicketSuccessCallback(videoInfo, adStatsFailed, this, adStatsSuccess),
            AddMovieTicketErrorCallback(videoInfo, adStatsFailed, this, adStatsSuccess))
    }

    /**
     * Returns an id only when the selected secondary holder already has ad data; otherwise it
     * returns null.
     */
    fun getCurrentAdId(): String? {
        val holder = getSecondaryAdHolder()
        if (holder != null && holder.getAdInfo().getAdData() != null) {
            return holder.getAdInfo().getId().toString()
        }
        return null
    }

    fun watchUnlockMovieSkitAd(
        video: DramaInfo,
        position: Int,
        episode: DramaItem.Episode,
        callback: (Boolean) -> Unit
    ) {
        // If no primary holder is available, the callback is never called; otherwise the holder's
        // listener is replaced and a fresh load starts.
        getPrimaryAdHolder()?.let { holder ->
            holder.setListener(UnlockMovieSkitAdListener(
                callback, this, position, episode, holder, video
            ))
            holder.loadAd()
        }
    }

    /**
     * The members below are one-line aliases that pass their arguments straight to the methods
     * above.
     */
    fun preloadUnLockShowKpa(activity: Activity) = preloadUnLockShowKPA(activity)

    fun showUnLockShowKpa(activity: Activity, inAListenerAdapter: CPOnSPage.DramaAdapter) =
        showUnLockShowKPA6(activity, inAListenerAdapter)

    fun dispatchCheckWhetherReachWithdrawThreshold(balance: Double) = checkWhetherReachWithdrawThreshold(balance)

    fun addMovieTicketAsync(video: DramaInfo, onGet: Int, onLose: Int) = addMovieTicket(video, onGet, onLose)

    fun addMovieTicketExtended(video: DramaInfo, adStatsSuccess: Int, adStatsFailed: Int, source: String, adType: Int) =
        addMovieTicket5(video, adStatsSuccess, adStatsFailed, source, adType)

    fun prepareRadarReadyAd(callback: (AdWorker?) -> Unit) = loadAdHolder(callback)

    fun unlockByDouble(video: DramaInfo, position: Int, episode: DramaItem.Episode, callback: (Boolean) -> Unit) =
        watchUnlockMovieSkitAd(video, position, episode, callback)

    /**
     * The amount is left null here.
     */
    fun unlockEpisode(videoInfo: DramaInfo, rewardNum: Int) = receiveAward(videoInfo, rewardNum)
}
