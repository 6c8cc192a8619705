/*
 * Adapts the KsAdSDK short-drama tube pages and tube list requests to the app's GZKsContentPage
 * interfaces. getOrCreateTubePage builds one KsTubePage on first use and keeps it;
 * requestTubePage, requestDramasByIds and loadContentPage all go through that cached page.
 * createTubePage instead caches its own scene and tubeParam, which createContentPage later reuses
 * to load a fresh tube page. The companion mapper turns SDK ContentItem and KSTubeChannelData
 * objects into DramaCoverInfo and TubeInfo. SDK callbacks are forwarded to the three listener
 * fields, which hold the loader's only listeners, so each new content page replaces the listeners
 * that earlier pages report to.
 */
package com.hh.pangle.loader

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.kwad.sdk.api.tube.KSTubeParam
import com.kwad.sdk.api.tube.request.KSTubeLoadListener
import com.kwad.sdk.api.tube.request.KSTubeResult
import unnamed.DeviceInfoCollector
import unnamed.DramaCoverInfo
import unnamed.StringDecoder
import unnamed.TubeInfo

class DramaKSLoader {
    /**
     * These three listeners are shared by every page this loader creates. createContentPage and
     * loadContentPage overwrite them, and the forwarding objects and TubeInteractAdapter read them
     * only when an event fires, so the most recent assignment receives events from all pages.
     */
    private var contentListener: GZKsContentPage.PageListener? = null
    private var rewardListener: GZKsContentPage.VideoListener? = null
    private var interactListener: GZKsContentPage.InteractListener? = null

    /**
     * Cached by getOrCreateTubePage with free and unlock episode counts of 0; it is never replaced
     * once set.
     */
    private var tubePage: KsTubePage? = null

    /**
     * Set only on the first createTubePage call; createContentPage passes tubeParam and scene to
     * loadTubePage, so before createTubePage runs both are null there.
     */
    private var tubeParam: KSTubeParam? = null
    private var scene: KsScene? = null
    /**
     * 获取或创建KsTubePage
     */
    private fun getOrCreateTubePage(ctx: Context, shortTubePosId: Long): KsTubePage? {
        // Only the first successful call's shortTubePosId is used. For example, a call with 100
        // followed by one with 200 both return the page built for 100. If loadTubePage returns
        // null the field stays null and the next call tries again.
        if(tubePage == null){
            // This local scene shadows the scene field, which keeps whatever createTubePage
            // stored.
            val scene: KsScene =
                KsScene.Builder(shortTubePosId)
                    .build()
            tubePage = KsAdSDK.getLoadManager().loadTubePage(
                scene,
                KSTubeParam.obtain()
                    .setFreeEpisodeCount(0)
                    .setUnlockEpisodeCount(0)
                    .setShowTitleBar(false)
                    .setUserId(DeviceInfoCollector.getUserId(ctx))
                    .setUserName("")
                    .setDisableUnLockTipDialog(true)
                    .setDisableAutoOpenPlayPage(true)
            )

        }

        return tubePage
    }

    /**
     * Loads a new tube page from the cached scene and tubeParam on every call, not the cached
     * tubePage, then opens the content page for tubeInfo's detailParam. A null tubeInfo passes a
     * null detailParam. The listeners are stored before the SDK callbacks are attached.
     */
    fun createContentPage(
        tubeInfo: TubeInfo?,
        contentListener: GZKsContentPage.PageListener?,
        rewardListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.PageHolder {
        this.contentListener = contentListener
        this.rewardListener = rewardListener
        this.interactListener = interactListener

        val ksContentPage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)?.loadTubeContentPage(tubeInfo?.detailParam)

        // The forwarders read the loader's fields at event time through this@DramaKSLoader, so a
        // later createContentPage, loadContentPage or clearListeners call redirects or silences
        // events from this page as well.
        ksContentPage?.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.contentListener?.onPageEnter(toDramaItem(item))
            }

            override fun onPageLeave(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.contentListener?.onPageLeave(toDramaItem(item))
            }

            override fun onPagePause(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.contentListener?.onPagePause(toDramaItem(item))
            }

            override fun onPageResume(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.contentListener?.onPageResume(toDramaItem(item))
            }
        })

        ksContentPage?.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayCompleted(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.rewardListener?.onVideoPlayCompleted(toDramaItem(item))
            }

            override fun onVideoPlayError(
                item: KsContentPage.ContentItem?,
                what: Int,
                extra: Int
            ) {
                this@DramaKSLoader.rewardListener?.onVideoPlayError(
                    toDramaItem(item),
                    what,
                    extra
                )
            }

            override fun onVideoPlayPaused(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.rewardListener?.onVideoPlayPaused(toDramaItem(item))
            }

            override fun onVideoPlayResume(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.rewardListener?.onVideoPlayResume(toDramaItem(item))
            }

            override fun onVideoPlayStart(item: KsContentPage.ContentItem?) {
                this@DramaKSLoader.rewardListener?.onVideoPlayStart(toDramaItem(item))
            }
        })
        // A null content page still yields a holder; it returns an empty Fragment and reports back
        // presses as not handled.
        return ContentPageHolder(ksContentPage)
    }

    /**
     * ctx, posId, freeCount and unlockCount only take effect on the first call, because tubeParam
     * and scene are cached. For example, after createTubePage(ctx, 1, 3, 5, l), a call with (ctx,
     * 2, 10, 1, l) still uses posId 1, 3 free and 5 unlock episodes. Each call loads a new
     * KsTubePage that is not stored in tubePage.
     */
    fun createTubePage(
        ctx: Context?,
        posId: Long,
        freeCount: Int,
        unlockCount: Int,
        tubeListener: GZKsContentPage.TubeChannelListener
    ): GZKsContentPage.PageHolder {
        if(tubeParam == null){
            tubeParam= KSTubeParam.obtain()
                .setFreeEpisodeCount(freeCount)
                .setUnlockEpisodeCount(unlockCount)
                .setShowTitleBar(false)
                .setUserId(DeviceInfoCollector.getUserId(ctx))
                .setUserName("")
                .setDisableUnLockTipDialog(true)
                .setDisableAutoOpenPlayPage(true)
        }
        if(scene == null){
            scene = KsScene.Builder(posId).build()
        }
        val ksTubePage: KsTubePage? = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)
        // The adapter keeps a reference to the loader so it can reach interactListener at event
        // time instead of copying it now.
        ksTubePage?.setPageInteractListener(TubeInteractAdapter(tubeListener, this))
        return TubePageWrapper(ksTubePage)
    }

    /**
     * 清理监听器引用
     */
    fun clearListeners() {
        // Pages that already exist keep their forwarders, but after this call they deliver
        // nothing, and isNeedBlock answers false.
        contentListener = null
        rewardListener = null
        interactListener = null
    }

    /**
     * Wraps the single id in a list and reduces the result to its first entry. An empty result,
     * which is also what an SDK error produces, yields null. A success with a null tube list never
     * calls callBack.
     */
    fun requestKSDrama(ctx: Context, shortTubePosId: Long, dramaId: Long, callBack: ((TubeInfo?) -> Unit)?) {
        val idList = ArrayList<Long>()
        idList.add(dramaId)
        requestDramasByIds(ctx, shortTubePosId, idList) { result ->
                if (result.isNotEmpty()) {
                    callBack?.invoke(result[0])
                } else {
                    callBack?.invoke(null)
                }
        }
    }

    /**
     * Works like createContentPage but on the cached tubePage from getOrCreateTubePage, so
     * shortTubePosId only matters if no page exists yet. If that page is null, the returned
     * wrapper holds a null content page.
     */
    fun loadContentPage(
        ctx: Context,
        shortTubePosId: Long,
        tubeInfo: TubeInfo?,
        contentPageListener: GZKsContentPage.PageListener?,
        rewardVideoListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.PageHolder {
        val tubePage = getOrCreateTubePage(ctx, shortTubePosId)
        this.contentListener = contentPageListener
        this.rewardListener = rewardVideoListener
        this.interactListener = interactListener

        // detailParam is the KSTubeChannelData that toChannelItem stored, so tubeInfo must come
        // from this loader's mapping.
        val ksContentPage = tubePage?.loadTubeContentPage(tubeInfo?.detailParam)

        // Same forwarding as in createContentPage, reading the listener fields at event time.
        ksContentPage?.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(item: KsContentPage.ContentItem?) {
                contentListener?.onPageEnter(toDramaItem(item))
            }

            override fun onPageLeave(item: KsContentPage.ContentItem?) {
                contentListener?.onPageLeave(toDramaItem(item))
            }

            override fun onPagePause(item: KsContentPage.ContentItem?) {
                contentListener?.onPagePause(toDramaItem(item))
            }

            override fun onPageResume(item: KsContentPage.ContentItem?) {
                contentListener?.onPageResume(toDramaItem(item))
            }
        })

        ksContentPage?.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayCompleted(item: KsContentPage.ContentItem?) {
                rewardListener?.onVideoPlayCompleted(toDramaItem(item))
            }

            override fun onVideoPlayError(
                item: KsContentPage.ContentItem?,
                what: Int,
                extra: Int
            ) {
                rewardListener?.onVideoPlayError(
                    toDramaItem(item),
                    what,
                    extra
                )
            }

            override fun onVideoPlayPaused(item: KsContentPage.ContentItem?) {
                rewardListener?.onVideoPlayPaused(toDramaItem(item))
            }

            override fun onVideoPlayResume(item: KsContentPage.ContentItem?) {
                rewardListener?.onVideoPlayResume(toDramaItem(item))
            }

            override fun onVideoPlayStart(item: KsContentPage.ContentItem?) {
                rewardListener?.onVideoPlayStart(toDramaItem(item))
            }
        })
        // ContentPageWrapper behaves like ContentPageHolder: an empty Fragment and false when the
        // page is null.
        return ContentPageWrapper(ksContentPage)
    }

    /**
     * Fetches every page, not only the first: it starts at page 1 with a new list and keeps
     * requesting until a page comes back empty.
     */
    fun requestAllDramasFirstPage(
        ctx: Context,
        shortTubePosId: Long,
        callback: ((MutableList<TubeInfo>) -> Unit)?
    ) {
        requestAllKSDrama(ctx, shortTubePosId, 1, ArrayList(), callback)
    }

    private fun requestAllKSDrama(
        context: Context,
        posID: Long,
        page: Int,
        allGZdpDramas: MutableList<TubeInfo>,
        callBack: ((MutableList<TubeInfo>) -> Unit)?
    ) {
        // Pages of 30 are requested one after another from inside each callback. Only an empty
        // page stops the loop, so a short page is followed by one more request. For example, pages
        // returning 30, 12 and 0 items lead to three requests and a callback with 42 items. An
        // error yields an empty list, which ends the loop with what was collected so far.
        requestTubePage(context, posID, page, 30) { list ->
            if (list.isEmpty()) {
                // 构建的文本未被使用
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + allGZdpDramas

                callBack?.invoke(allGZdpDramas)
            } else {
                // The same list instance is filled and passed down, and the caller receives it at
                // the end.
                allGZdpDramas.addAll(list)
                requestAllKSDrama(context, posID, page + 1, allGZdpDramas, callBack)
            }
        }
    }

    fun requestTubePage(
        ctx: Context,
        shortTubePosId: Long,
        pageNo: Int,
        pageSize: Int,
        callback: ((List<TubeInfo>) -> Unit)?
    ) {
        // If no tube page can be created, no request is sent and callback is never invoked.
        val tubePage = getOrCreateTubePage(ctx, shortTubePosId)
        tubePage?.requestTube(
            pageNo,
            pageSize,
            TubeListLoadListener(callback),
        )
    }

    fun resumePlayer() {
        // Acts on whichever player the SDK currently treats as active, not on a page owned by this
        // loader.
        KsAdSDK.resumeCurrentPlayer()
    }

    fun requestDramasByIds(
        ctx: Context,
        shortTubePosId: Long,
        channelIds: List<Long>,
        callback: ((List<TubeInfo>) -> Unit)?
    ) {
        // Same as requestTubePage: without a tube page, nothing is requested and callback never
        // fires.
        val tubePage = getOrCreateTubePage(ctx, shortTubePosId)
        tubePage?.requestTube(
            channelIds,
            TubeListSuccessListener(callback)
        )
    }

    fun pausePlayer() {
        // Pauses the SDK's current player, the counterpart of resumePlayer.
        KsAdSDK.pauseCurrentPlayer()
    }

    /**
     * 包装 KsTubePage 实现 PageHolder 核心接口
     */
    class TubePageWrapper(
        private val page: KsTubePage?
    ) : GZKsContentPage.PageHolder {
        /**
         * With a null page, a new empty Fragment is created on every call, so callers get a
         * different instance each time.
         */
        override fun getFragment(): Fragment {
            return page?.fragment ?: Fragment()
        }

        override fun onBackPressed(): Boolean {
            // A null page reports the back press as not handled.
            return page?.onBackPressed() ?: false
        }
    }

    /**
     * 包装 KsContentPage 实现 PageHolder 核心接口
     */
    class ContentPageWrapper(
        private val page: KsContentPage?
    ) : GZKsContentPage.PageHolder {
        override fun getFragment(): Fragment {
            return page?.fragment ?: Fragment()
        }

        override fun onBackPressed(): Boolean {
            return page?.onBackPressed() ?: false
        }
    }

    /**
     * KsContentPage 持有者，实现 PageHolder 接口
     */
    class ContentPageHolder(private val ksPage: KsContentPage?) : GZKsContentPage.PageHolder {
        override fun getFragment(): Fragment {
            return ksPage?.fragment ?: Fragment()
        }

        override fun onBackPressed(): Boolean {
            return ksPage?.onBackPressed() ?: false
        }
    }

    companion object TubeDataMapper {
        /**
         * 将SDK ContentItem转换为 DramaCoverInfo
         */
        fun toDramaItem(ksItem: KsContentPage.ContentItem?): DramaCoverInfo? {
            // Returns null when the item or its tubeData is null. The return inside the let blocks
            // exits the function with the built object.
            ksItem?.let { item ->
                item.tubeData?.let { tube ->
                    return DramaCoverInfo().apply {
                        this.id = item.id
                        this.position = item.position
                        this.videoDuration = item.videoDuration

                        this.detail = DramaCoverInfo.Detail().apply {
                            this.authorId = tube.authorId
                            this.authorName = tube.authorName
                            this.tubeId = tube.tubeId
                            this.tubeName = tube.tubeName
                            this.episodeNumber = tube.episodeNumber
                            this.totalEpisodes = tube.totalEpisodeCount
                            this.playCount = tube.playCount
                            this.coverUrl = tube.coverUrl
                            this.finished = tube.isFinished
                            this.locked = tube.isLocked
                            this.freeEpisodes = tube.freeEpisodeCount
                            this.unlockEpisodeCount = tube.unlockEpisodeCount
                        }
                        // Keeps the SDK item itself so it can be handed back to the SDK later.
                        this.contentItem = item
                    }
                }
            }
            return null
        }

        /**
         * 将SDK KSTubeChannelData转换为 TubeInfo
         */
        fun toChannelItem(data: KSTubeChannelData?): TubeInfo? {
            // A null channel gives null, which mapNotNull in the list listeners drops.
            data?.let { channel ->
                return TubeInfo().apply {
                    this.authorId = channel.authorId
                    this.authorName = channel.authorName
                    this.tubeId = channel.tubeId
                    this.tubeName = channel.tubeName
                    this.totalEpisodes = channel.totalEpisodeCount
                    this.playCount = channel.playCount
                    this.coverUrl = channel.coverUrl
                    this.finished = channel.isFinished
                    this.freeEpisodes = channel.freeEpisodeCount
                    this.unlockEpisodeCount = channel.unlockEpisodeCount
                    // Stores the raw SDK channel so loadTubeContentPage can be called with it
                    // later.
                    this.detailParam = channel
                }
            }
            return null
        }
    }

    /**
     * Bridges tube page interaction events to the app's listeners, reading the loader's
     * interactListener each time rather than holding its own copy.
     */
    internal class TubeInteractAdapter(
        private val tubeListener: GZKsContentPage.TubeChannelListener,
        private val loader: DramaKSLoader
    ) : KsTubePage.InteractListener {
        override fun isNeedBlock(item: KsContentPage.ContentItem?): Boolean {
            // Blocking is decided by the app's isNeedReward; with no interactListener, nothing is
            // blocked.
            return loader.interactListener?.isNeedReward(toDramaItem(item)) ?: false
        }

        override fun onTubeChannelClick(tube: KSTubeChannelData?) {
            // tubeListener is fixed when createTubePage runs and is not affected by
            // clearListeners.
            tubeListener.onTubeChannelClick(toChannelItem(tube))
        }

        override fun showAdIfNeeded(
            activity: Activity?,
            item: KsContentPage.ContentItem?,
            callback: KsTubePage.RewardCallback?) {
            // If interactListener is null, nothing is shown and the SDK callback is never
            // completed.
            loader.interactListener?.showAdIfNeeded(
                activity,
                toDramaItem(item),
                RewardCallbackAdapter(callback)
            )
        }

        /**
         * 适配器：将 KsTubePage.RewardCallback 转换为 GZKs.RewardCallback
         */
        private class RewardCallbackAdapter(
            private val callback: KsTubePage.RewardCallback?
        ) : GZKsContentPage.InteractListener.RewardCallback {
            /**
             * Passes the reward result straight through; a null SDK callback makes both methods do
             * nothing.
             */
            override fun onRewardArrived() {
                callback?.onRewardArrived()
            }

            override fun onRewardFail(errorCode: Int) {
                callback?.onRewardFail(errorCode)
            }

        }
    }

    /**
     * Turns any outcome into exactly one callback: errors and a null tube list both give an empty
     * list. Entries that map to null are dropped, so the list can be shorter than what the SDK
     * returned.
     */
    class TubeListLoadListener(private val callback: ((List<TubeInfo>) -> Unit)?) : KSTubeLoadListener {
        override fun onError(code: Int, msg: String) {
            // 构建的文本未被使用
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            callback?.invoke(ArrayList())
        }

        override fun onSuccess(result: KSTubeResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
            val tubeList = result.tubeList
            if(tubeList!=null){
                val dramaItems = tubeList.mapNotNull { toChannelItem(it) }
                // The empty result is also how requestAllKSDrama knows to stop.
                callback?.invoke(dramaItems)
            }else {
                callback?.invoke(ArrayList())
            }
        }
    }

    /**
     * Used for requests by id. Errors give an empty list, but a success whose tube list is null
     * invokes no callback at all.
     */
    class TubeListSuccessListener(private val callback: ((List<TubeInfo>) -> Unit)?) :
        KSTubeLoadListener {
        override fun onError(code: Int, msg: String) {
            // 构建的文本未被使用
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            callback?.invoke(ArrayList())
        }

        override fun onSuccess(result: KSTubeResult) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
            result.tubeList?.let { list ->
                callback?.let {
                    // Nulls are dropped here too, so fewer TubeInfo objects may come back than ids
                    // were requested.
                    val dramaItems = list.mapNotNull { toChannelItem(it) }
                    callback.invoke(dramaItems)
                }
            }

        }
    }

}
