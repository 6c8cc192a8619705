/*
 * Embeds a content page obtained from the component provider and turns its page, video and
 * interaction callbacks into drama state, episode reports, tracking events and calls on the host's
 * DramaPlayCallBack. Each callback that needs drama data goes through refreshDramaItem, which
 * fetches the DramaItem once through DataCenter and afterwards only swaps its cover info. Play
 * start arms a delayed Runnable that reports the episode as watched once a configured fraction of
 * its duration has played; pause shrinks the remaining delay and resume posts it again. Unlock
 * requests keep the page's reward callback until dramaRewardArrived or dramaRewardArrivedFail
 * answers it, and EventBus ticket events pause or resume playback.
 */
package com.syvetor.drama.play.ks

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment2
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.play.DramaPlayActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DramaCoverInfo
import unnamed.DramaItem
import com.syvetor.drama.play.DramaPlayPresenter
import unnamed.DramaRewardReceiver
import unnamed.DramaTrackUtils
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent

@Route(path = "/Drama/KSDramaPlayFragment")
class KSDramaPlayFragment : BasePresenterFragment2<DramaPlayPresenter>() , DramaRewardReceiver {

    /**
     * Host hooks for loading, progress, page selection, unlocking and drama change; every use is
     * null-safe, so nothing reaches the host until it is set.
     */
    var dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack? = null

    /**
     * Filled from the fragment arguments by the generated injector; moduleName, moduleOrder and
     * searchKeywords go along with every tracking call in this class.
     */
    @Autowired(name = "MODULE_ORDER")
    @JvmField
    var moduleOrder = 0

    @Autowired(name = "MODULE_NAME")
    @JvmField
    var moduleName: String = ""

    @Autowired(name = "SEARCH_KEYWORDS")
    @JvmField
    var searchKeywords: String = ""

    /**
     * When it is non-empty, onVideoPlayResume sends one trackModuleResume, unless a play start has
     * already set callContinueEntrance; each play start also copies it into transientTag.
     */
    @Autowired(name = "CONTINUE_ENTRANCE")
    @JvmField
    var continueEntrance: String = ""

    /**
     * Null until the first detail request completes; after that, refreshDramaItem only replaces
     * its gzKsDrama.
     */
    private var dramaItem: DramaItem? = null
    var sessionId: String = ""
    /**
     * Held from showAdIfNeeded until a reward result arrives; a success clears it, a failure
     * leaves it in place.
     */
    private var rewardCallback: GZKsContentPage.InteractListener.RewardCallback? = null
    /**
     * Milliseconds left before the watched report fires; each pause subtracts the time played
     * since startPlayTime, so it can drop below zero.
     */
    private var currentViewFinishEpisode: Long? = null
    /**
     * The pending watched report; it sets itself to null when it runs, so resume can tell a fired
     * report from a pending one.
     */
    private var viewDramaFinishRunnable: Runnable? = null

    /**
     * Elapsed-realtime stamp of the latest post of the watched report, used to measure played time
     * at pause.
     */
    private var startPlayTime: Long = 0
    private var endPlayTime: Long = 0

    /***
     * Whether the continue-watching event has already been handled
     */
    private var callContinueEntrance = false

    private var loadTubeContentPage: GZKsContentPage.ContentPage? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_play_ks_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistered in onDestroyView, so ticket events only arrive while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun lazyFetchData() {
        // Without a withdraw config no content page is loaded at all.
        val adInfo = DataCenter.lazyInstance.getWithdrawConfig() ?: return

        var fragment = ComponentManager.instance()
            .ksContentPageProvider()
            .loadContentPage(adInfo,
                object : GZKsContentPage.PageListener {

                    override fun onPageResume(coverInfo: DramaCoverInfo?) {
                    }

                    override fun onPageEnter(coverInfo: DramaCoverInfo?) {
                        refreshDramaItem(coverInfo) {
                            DataCenter.lazyInstance.setListener(dramaItem)
                            DramaNotificationManagement.getInstance().subscribeSoundChanges()
                        }
                    }

                    override fun onPageLeave(coverInfo: DramaCoverInfo?) {
                    }

                    override fun onPagePause(coverInfo: DramaCoverInfo?) {
                    }
                },
                object : GZKsContentPage.VideoListener {

                    override fun onVideoPlayStart(coverInfo: DramaCoverInfo?) {
                        refreshDramaItem(coverInfo) {
                            // Detail tracking only runs once an episode has already been recorded
                            // for this drama.
                            if (dramaItem?.localViewCount != null) {

                                DramaTrackUtils.trackDramaDetail(
                                    dramaItem,
                                    moduleName,
                                    moduleOrder,
                                    searchKeywords
                                )

                            }
                            DramaNotificationManagement.getInstance().subscribeVibrateChanges()
                            // Cancels a report still pending for the previous episode so it cannot
                            // fire during the new one.
                            viewDramaFinishRunnable?.let {
                                MainThread.cancel(it)
                            }
                            // Marks the continue entrance as handled, so a later resume does not
                            // track it again.
                            callContinueEntrance = true
                            dramaItem?.transientTag = continueEntrance

                            // Without cover info or an episode, the rest of the play-start
                            // handling is skipped.
                            val gzKsDrama = dramaItem?.gzKsDrama ?: return@refreshDramaItem
                            val episode = gzKsDrama.episode ?: return@refreshDramaItem

                            dramaPlayCallBack?.onProgressChanged(episode.episodeNo)
                            // The report with 1 as its fourth argument is sent only when this
                            // episode differs from the last recorded one; success and failure both
                            // tell the host to select the episode's page.
                            if (dramaItem?.localViewCount != episode.episodeNo) {
                                DataCenter.lazyInstance
                                    .reportDramaEpisode(
                                        dramaItem!!, episode.dramaId, episode.episodeNo,
                                        1, episode.episodeCode,
                                        "",
                                        2, {
                                            dramaPlayCallBack?.onPageSelected(episode.episodeNo)

                                        }, {
                                            dramaPlayCallBack?.onPageSelected(episode.episodeNo)
                                        })
                            }

                            // Recorded after the comparison above, so replaying the same episode
                            // sends no second report.
                            dramaItem?.localViewCount = episode.episodeNo

                            DramaTrackUtils.trackModuleClose(
                                dramaItem,
                                moduleName,
                                moduleOrder, searchKeywords
                            )

                            // Example: a ratio of 0.8 on a 60,000 ms episode gives a 48,000 ms
                            // delay and a tracked duration of 48 seconds.
                            DataCenter.lazyInstance.getViewFinishEpisodeRatio {
                                currentViewFinishEpisode =
                                    (it * gzKsDrama.durationMs.toDouble()).toLong()

                                val duration = currentViewFinishEpisode!! / 1000

                                viewDramaFinishRunnable?.let {
                                    MainThread.cancel(it)
                                }

                                currentViewFinishEpisode?.let {
                                    // Nulling its own reference first lets onVideoPlayResume skip
                                    // posting a report that has already run.
                                    viewDramaFinishRunnable = Runnable {
                                        viewDramaFinishRunnable = null
                                        // The second report, with 2 as its fourth argument, tracks
                                        // the view duration only on success; a failure is ignored.
                                        DataCenter.lazyInstance
                                            .reportDramaEpisode(
                                                dramaItem!!, episode.dramaId, episode.episodeNo,
                                                2, episode.episodeCode,
                                                "",
                                                2, {

                                                    DramaTrackUtils.trackViewDuration(
                                                        dramaItem,
                                                        moduleName,
                                                        moduleOrder, searchKeywords, duration
                                                    )

                                                }, {

                                                })
                                    }
                                    startPlayTime = SystemClock.elapsedRealtime()
                                    MainThread.postDelayed(viewDramaFinishRunnable!!, it)
                                }
                            }
                        }
                    }

                    override fun onVideoPlayPaused(coverInfo: DramaCoverInfo?) {
                        // Example: 48,000 ms left and paused 10,000 ms after posting leaves 38,000
                        // ms for the next resume.
                        viewDramaFinishRunnable?.let {
                            MainThread.cancel(it)
                        }
                        currentViewFinishEpisode?.let {
                            currentViewFinishEpisode = it - (SystemClock.elapsedRealtime() - startPlayTime)
                        }
                    }

                    override fun onVideoPlayResume(coverInfo: DramaCoverInfo?) {
                        // Posts the delay again only for a report that has not yet fired, using
                        // the time left after the last pause.
                        if (viewDramaFinishRunnable != null) {
                            currentViewFinishEpisode?.let {
                                // The remaining watch time has already run out
                                if (it < 0L) {
                                    // The return leaves the whole callback, so the
                                    // continue-entrance tracking below is skipped on this resume.
                                    viewDramaFinishRunnable?.run()
                                    return
                                }
                                startPlayTime = SystemClock.elapsedRealtime()
                                MainThread.postDelayed(viewDramaFinishRunnable!!, it)
                            }
                        }
                        if (!TextUtils.isEmpty(continueEntrance) && !callContinueEntrance) {
                            DramaTrackUtils.trackModuleResume(
                                dramaItem,
                                moduleName,
                                moduleOrder,
                                searchKeywords
                            )
                            callContinueEntrance = true
                        }
                    }

                    override fun onVideoPlayCompleted(coverInfo: DramaCoverInfo?) {
                        dramaItem?.let {
                            // The host is told to change drama only when the completed episode's
                            // number equals localViewCount.
                            if (it.localViewCount == coverInfo?.episode?.localEpisodeNo) {
                                dramaPlayCallBack?.onDramaChanged(it)
                            }
                        }
                    }

                    override fun onVideoPlayError(coverInfo: DramaCoverInfo?, what: Int, extra: Int) {
                    }
                },
                object : GZKsContentPage.InteractListener {

                    override fun isNeedReward(coverInfo: DramaCoverInfo?): Boolean {
                        val episode = coverInfo?.episode
                        // Missing cover info or episode counts as needing a reward.
                        return episode?.needReward ?: true
                    }

                    override fun showAdIfNeeded(
                        activity: Activity?,
                        coverInfo: DramaCoverInfo?,
                        callback: GZKsContentPage.InteractListener.RewardCallback?
                    ) {
                        if (coverInfo == null) return
                        refreshDramaItem(coverInfo) {

                            // An episode the cached DramaItem marks as unlocked is granted at
                            // once; a missing episode or a locked one goes on to the unlock flow.
                            if (coverInfo.episode?.let { dramaItem?.getEpisode(it.episodeNo) }?.locked == false
                            ) {
                                callback?.onRewardArrived()
                                return@refreshDramaItem
                            }
                            // Stored before the episode check, so the callback is kept even when
                            // the host is never asked to unlock.
                            rewardCallback = callback

                            val episode = coverInfo.episode ?: return@refreshDramaItem
                            // The host shows the unlock flow; its result comes back through
                            // dramaRewardArrived or dramaRewardArrivedFail.
                            dramaPlayCallBack?.onUnlockClick(
                                DramaItem.Episode.create(
                                    episode.episodeNo,
                                    episode.needReward
                                )
                            )
                        }
                    }
                })
        loadTubeContentPage = fragment
        fragment?.let {
            // commitAllowingStateLoss lets the page be placed even after state has been saved, at
            // the cost of not restoring that transaction.
            childFragmentManager.beginTransaction().replace(R.id.fl_container, it.fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * With an existing item it sets the cover info as given, even null, and runs successCallback
     * at once; otherwise it requests the detail and runs it on arrival, and with null cover info
     * and no item it does nothing.
     */
    private fun refreshDramaItem(coverInfo: DramaCoverInfo?, successCallback: () -> Unit) {
        dramaItem?.let {
            dramaItem?.gzKsDrama = coverInfo
            dramaPlayCallBack?.onDramaLoaded(dramaItem!!)
            successCallback()
        } ?: run {
            coverInfo?.let {
                DataCenter.lazyInstance.requestDramaDetail(it) {
                    dramaItem = it
                    dramaPlayCallBack?.onDramaLoaded(dramaItem!!)
                    successCallback()
                }
            }
        }
    }

    override fun newBasePresenter(): DramaPlayPresenter {
        return DramaPlayPresenter()
    }

    override fun dramaRewardArrived(unlockedEpisode: DramaItem.Episode, ticketBalance: MovieTicketBalance?) {
        // Results that arrive after detachment are dropped; with no stored reward callback,
        // nothing is tracked or reported.
        if (isDetached) {
            return
        }
        rewardCallback?.let { callback ->
            if (ticketBalance != null) {
                DramaTrackUtils.trackTicketBalance(
                    ticketBalance.userStatus,
                    moduleName,
                    moduleOrder,
                    searchKeywords, ticketBalance
                )
            } else {
                DramaTrackUtils.trackTicketBalance(
                    dramaItem,
                    moduleName,
                    moduleOrder,
                    searchKeywords, null
                )
            }

            // localViewCount is set before the report, so the following play start does not report
            // this episode again.
            dramaItem?.gzKsDrama?.episode?.let { episode ->
                dramaItem?.localViewCount = episode.episodeNo

                DataCenter.lazyInstance
                    .reportDramaEpisode(dramaItem!!, episode.dramaId, episode.episodeNo, 1,
                        episode.episodeCode, "",
                        2, {
                        // The page learns of the reward only on success; both outcomes select the
                        // episode's page.
                        callback.onRewardArrived()
                        dramaPlayCallBack?.onPageSelected(episode.episodeNo)

                    }, {
                        dramaPlayCallBack?.onPageSelected(episode.episodeNo)
                    })
            }
            // Cleared as soon as the report is sent; the lambdas keep their own reference to the
            // callback.
            rewardCallback = null
        }
    }

    override fun dramaRewardArrivedFail(unlockedEpisode: DramaItem.Episode) {
        // Passes 2 to the page's failure hook and keeps the stored callback, so a later success
        // can still answer it.
        rewardCallback?.onRewardFail(2)
    }


    private fun pauseVideo() {
        ComponentManager.instance().ksContentPageProvider().pause()
        DramaTrackUtils.trackModuleShow(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    private fun resumeVideo() {
        ComponentManager.instance().ksContentPageProvider().resume()
        DramaTrackUtils.trackModuleResume(dramaItem, moduleName, moduleOrder, searchKeywords)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoStatusChange(event: MovieTicketEvent) {
        MainThread.post {
            // Status 0 pauses; any other value resumes.
            when (event.status) {
                0 -> {
                    pauseVideo()
                }
                else -> {
                    resumeVideo()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cancels a pending watched report so it cannot run after the view is gone, then releases
        // the provider's content page.
        viewDramaFinishRunnable?.let {
            MainThread.cancel(it)
        }

        ComponentManager.instance().ksContentPageProvider().release()

    }

    /**
     * JvmName avoids a JVM signature clash with the setter generated for the public property.
     */
    @JvmName("setDramaPlayCallBackFun")
    fun setDramaPlayCallBack(dramaPlayCallBack: DramaPlayActivity.DramaPlayCallBack?) {
        this.dramaPlayCallBack = dramaPlayCallBack
    }

    /**
     * Same clash avoidance as above, for sessionId's generated setter.
     */
    @JvmName("setSessionIdFun")
    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }
}
