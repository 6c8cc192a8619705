/*
 * RewardAdWrapper adapts an AdManager built for one placement to the AdLoader2 interface, and most
 * of its public methods hand off to a single controller call. AdEventListener receives the
 * controller's callbacks and forwards them to adParams.listener, recording load and failure with
 * AdTracker on the way. showAd and preloadAd wait on AdTracker.runWhenReady and then check two
 * placement gates before touching the controller, reporting failure on the main thread if a gate
 * triggers. Reward tracking in AdTracker is switched on when an ad shows and off on close and
 * before loadAd, pauseAd and resumeAd, but only while getAdInfo reports a REWARD_VIDEO source.
 */
package unnamed

import android.app.Activity

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.talratra.guang.adcore.global.AdSourceType

/**
 * 广告包装器，负责加载和管理广告
 */
class RewardAdWrapper(adParams: AdParams) : AdLoader2(adParams) {

    /**
     * The controller is created once, from the constructor's params; later params reach it only
     * through the per-call config built in loadAd. runCatching keeps an exception from setExtras
     * from stopping construction, and the listener gets this wrapper so show and close events can
     * toggle reward tracking.
     */
    private val adController = AdManager(
        adParams.context,
        AdRequestInfo(adParams.placementId),
        AdConfigBuilder().apply {
            // 设置广告容器
            adParams.container?.let(::setContainer)
            // 设置视图工厂
            adParams.viewSource?.let { viewSource ->
                setViewFactory { _, context, parent, _ ->
                    AdViewBuilder(context, parent, viewSource).build()
                }
            }
            // 设置额外参数
            runCatching { setExtras(adParams.extras) }
        },
        AdEventListener(adParams, this)
    )

    /**
     * 广告事件监听器
     */
    class AdEventListener(
        private val adParams: AdParams, private val wrapper: RewardAdWrapper
    ) : AdManagerListener {

        // Converts the controller's load result into a ResultInfo for the outer listener; a null
        // result gives a null message and code 0.
        override fun onAdLoadedInfo(loadResult: AdLoadResult?) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + (loadResult?.let { StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it } ?: "")

            // 创建结果
            adParams.listener?.onAdLoadInfo(ResultInfo().apply {
                // 设置信息
                message = loadResult?.message
                // 设置码值
                code = loadResult?.code ?: 0
            })
        }

        // Detail events are dropped, so the outer listener never hears about them.
        override fun onAdDetailEvent(loadResult: AdLoadResult?) {

        }

        override fun onAdLoaded() {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            // 广告加载成功时回调
            AdTracker.getInstance().recordEvent(adParams.placementId)
            // The placement is recorded with AdTracker before this call, so the tracker sees the
            // load even when adParams.listener is null.
            adParams.listener?.onAdLoaded()
        }

        override fun onRewardVerified() {
            adParams.listener?.onRewardVerified()
        }

        override fun onSkippedVideo() {
            // 广告跳过视频时回调
            adParams.listener?.onSkippedVideo()
        }

        override fun onAdRewardEvent(rewardEvent: RewardEvent?) {
            // The RewardEvent payload is not passed on; the listener gets onAdReward with no
            // arguments.
            adParams.listener?.onAdReward()
        }

        override fun onAdFailed(msg: String?) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            // 广告失败时回调
            AdTracker.getInstance().recordEvent(adParams.placementId)
            // Uses the same recordEvent call as onAdLoaded, passing only the placement id, so
            // failures and loads are recorded the same way.
            adParams.listener?.onAdFailed(msg)
        }

        override fun onAdClicked() {
            // 广告被点击时回调
            adParams.listener?.onAdClicked()
        }

        override fun onAdPlayEvent() {
            adParams.listener?.onAdPlay()
        }

        // Unlike onAdClosed, this callback only stops reward tracking and sends nothing to the
        // outer listener.
        override fun onAdClosedEvent() {
            // 停止激励广告统计
            wrapper.stopRewardTracking()
        }

        override fun onAdCompleteEvent() {
            adParams.listener?.onAdComplete()
        }

        override fun onAdShowEvent() {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            // 广告显示时回调
            wrapper.startRewardTracking()
            // Reward tracking is switched on before the listener hears onAdShow, so the tracker
            // state is already set when listener code runs.
            adParams.listener?.onAdShow()
        }

        override fun onAdClosed() {
            // 停止激励广告统计
            wrapper.stopRewardTracking()
            // 广告关闭时回调
            adParams.listener?.onAdClosed()
        }
    }

    /**
     * 加载广告
     */
    override fun loadAd(activity: Activity?, params: AdParams) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Builds a fresh config from this call's params, not the constructor's, and hands it to
        // the controller's showAd; reward tracking is cleared first so a reward state left from an
        // earlier show does not carry over.
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        // 停止激励广告统计
        stopRewardTracking()
        
        // 创建配置构建器
        val configBuilder = AdConfigBuilder().apply {
            // 设置广告容器
            params.container?.let(::setContainer)
            // 设置视图工厂
            params.viewSource?.let { viewSource ->
                setViewFactory { _, context, parent, _ ->
                    AdViewBuilder(context, parent, viewSource).build()
                }
            }
            // 设置额外参数
            runCatching { setExtras(params.extras) }
        }
        // 显示广告
        adController.showAd(activity, configBuilder)
    }

    /**
     * 暂停广告
     */
    override fun pauseAd(activity: Activity?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Clears reward tracking, then passes the activity to the controller's loadAd.
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        // 停止激励广告统计
        stopRewardTracking()
        // 加载广告
        adController.loadAd(activity)
    }

    /**
     * 恢复广告
     */
    override fun resumeAd(activity: Activity?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Clears reward tracking, then passes the activity to the controller's preloadAd.
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId + StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        // 停止激励广告统计
        stopRewardTracking()
        // 预加载广告
        adController.preloadAd(activity)
    }

    /**
     * 重置广告
     */
    override fun resetAd() {
        // 恢复
        adController.resume()
    }

    /**
     * 清理广告
     */
    override fun destroyAd() {
        // 释放
        adController.release()
    }

    /**
     * 停止广告
     */
    override fun stopAd() {
        // 关闭
        adController.close()
    }

    /**
     * 获取广告信息
     */
    override fun getAdInfo(): AdInfo {
        // 创建广告信息
        return AdInfo().apply {
            // 从控制器获取加载器信息
            adController.adLoader?.let { loader ->
                creativeId = loader.getAdInfo()?.id
                // When the controller has no loader these fields keep their AdInfo defaults, and
                // creativeId is null whenever the loader returns no info.
                ecpm = loader.getEcpm()
                sourceName = loader.getSourceName()
                adNetwork = loader.getAdNetwork()
            }
            // 从控制器获取统计信息
            adController.stats?.let { stats ->
                requestId = stats.requestId
                // adSourceType stays unset when stats or its sourceType is null, which makes both
                // reward tracking helpers do nothing. Because this when is used as a value it must
                // cover every AdSourceType, so a new source type needs a branch here. Each value
                // maps to the same-named AInfoAdSourceType, for example REWARD_VIDEO to
                // REWARD_VIDEO.
                stats.sourceType?.let { type ->
                    adSourceType = when (type) {
                        AdSourceType.BANNER -> AInfoAdSourceType.BANNER
                        AdSourceType.FEED -> AInfoAdSourceType.FEED
                        AdSourceType.SPLASH -> AInfoAdSourceType.SPLASH
                        AdSourceType.FULL_VIDEO -> AInfoAdSourceType.FULL_VIDEO
                        AdSourceType.REWARD_VIDEO -> AInfoAdSourceType.REWARD_VIDEO
                        AdSourceType.INTERACTION -> AInfoAdSourceType.INTERACTION
                        AdSourceType.NOTIFICATION -> AInfoAdSourceType.NOTIFICATION
                        AdSourceType.ERROR -> AInfoAdSourceType.ERROR
                        AdSourceType.OTHER -> AInfoAdSourceType.OTHER
                    }
                }
            }
        }
    }

    /**
     * 停止激励广告统计
     */
    private fun stopRewardTracking() {
        // 根据广告类型切换统计状态
        getAdInfo().adSourceType?.let { adSourceType ->
            if (adSourceType == AInfoAdSourceType.REWARD_VIDEO) {
                // 设置为非激励广告统计
                AdTracker.getInstance().setRewardTracking(false)
            }
        }
    }

    /**
     * 显示广告
     */
    override fun showAd() {
        // 就绪后执行
        AdTracker.getInstance().runWhenReady(adParams.placementId) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The checks run inside the ready callback, so they see the blocked and shouldShow
            // state at the moment the placement becomes ready, not at the time of the call.
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
            // 组件配置命中该广告位时回调失败
            if (ComponentManager.getInstance().getAdProvider()
                    .isPlacementBlocked(adParams.placementId)
            ) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
                // 通知广告加载失败
                MainThread.post {
                    // Posted through MainThread, so the listener receives the failure there
                    // whatever thread runs the ready callback.
                    adParams.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else if (AdPlacementConfig.getInstance().shouldShow(adParams.placementId)) {
                // Reached only when the placement is not blocked; a true result from shouldShow
                // also ends in onAdFailed instead of a controller call.
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
                // 通知广告加载失败
                MainThread.post {
                    adParams.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else {
                // The controller is called only when both gates pass, and the call made here is
                // stop().
                adController.stop()
            }
        }
    }

    /**
     * 预加载广告
     */
    override fun preloadAd() {
        // 就绪后执行
        AdTracker.getInstance().runWhenReady(adParams.placementId) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Uses the same ready wait and the same two gates as showAd; only the final controller
            // call differs.
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
            // 组件配置命中该广告位时回调失败
            if (ComponentManager.getInstance().getAdProvider()
                    .isPlacementBlocked(adParams.placementId)
            ) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
                // 通知广告加载失败
                MainThread.post {
                    // As in showAd, the failure goes out through MainThread rather than the thread
                    // running the ready callback.
                    adParams.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else if (AdPlacementConfig.getInstance().shouldShow(adParams.placementId)) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adParams.placementId
                // 通知广告加载失败
                MainThread.post {
                    adParams.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else {
                // Both gates passed; unlike resumeAd, this calls the controller's loadAd with no
                // activity.
                adController.loadAd()
            }
        }
    }

    /**
     * 暂停加载的广告
     */
    override fun pauseLoadedAd() {
        adController.pause()
    }

    /**
     * 判断广告是否已加载
     */
    override fun isAdLoaded(): Boolean {
        // Returns false while the controller has no loader, since a null result of isLoaded is not
        // equal to true.
        return adController.adLoader?.isLoaded() == true
    }

    /**
     * 开始激励广告统计
     */
    private fun startRewardTracking() {
        // 根据广告类型切换统计状态
        getAdInfo().adSourceType?.let { adSourceType ->
            if (adSourceType == AInfoAdSourceType.REWARD_VIDEO) {
                // 设置为激励广告统计
                AdTracker.getInstance().setRewardTracking(true)
            }
        }
    }
}
