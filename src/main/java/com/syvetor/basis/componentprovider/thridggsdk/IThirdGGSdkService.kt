/*
 * Contract for the third-party content SDK service, registered as an ARouter IProvider, with
 * nested contracts for drama, DramaKSService drama, news and draw-video content. The nested
 * interfaces pair abstract request methods with default wrappers that adapt callbacks, for example
 * by dropping null list items, skipping a null widget or fragment, or building request parameters.
 * Callers that want raw nullable results use the abstract methods directly.
 */
package com.syvetor.basis.componentprovider.thridggsdk

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import unnamed.Callback
import unnamed.CallbackResult
import unnamed.ContentPosParams
import unnamed.DramaDetailListener
import unnamed.DramaScript
import unnamed.DramaWidget
import unnamed.RequestParams
import unnamed.TubeInfo
import unnamed.WidgetCallbacks
import kotlin.Function2 as TwoArgFunction

/**
 * 第三方内容 SDK（穿山甲短剧/资讯/沉浸视频、快手短剧）服务
 */
interface IThirdGGSdkService : IProvider {

    /**
     * ModuleProvider.initModules calls this with the Application from AppUtils2.
     */
    fun initPangle(context: Context?)

    fun onSyncChanged(context: Context?, componentType: Long)

    fun getSdkType(): Int

    fun getSdkName(): String

    fun getSdkTag(): String

    fun setPersonalRec(value: Boolean)

    fun getPersonRec(): Boolean

    fun registerComponent()

    /**
     * 穿山甲短剧
     */
    interface DramaService {

        // Both the list and its items may be null when block receives them; requestCsjDramaScripts
        // wraps this.
        fun requestAllDrama(context: Context, block: (List<DramaScript?>?) -> Unit)

        fun requestAllDramaPaged(context: Context, page: Int, stage: Int, block: (List<DramaScript?>?) -> Unit)

        fun requestDrama(context: Context, subStage: Long, block: (DramaScript?) -> Unit)

        // requestDramaDetail forwards its id list here.
        fun requestKsDramaList(context: Context, subStage: List<Long>, block: ((List<DramaScript?>?) -> Unit))

        fun showDramaDetail(
            context: Context,
            script: DramaScript,
            stage: Int,
            subStage: Int,
            widgetCallbacks: View.OnClickListener?,
            callbacks: DramaDetailListener?,
            block: (DramaWidget?) -> Unit
        )

        // navigator is nullable, but loadDrawWidget always passes a non-null function.
        fun showDrawWidget(
            context: Context?,
            showIntrude: Boolean,
            stage: Int,
            callbacks: WidgetCallbacks,
            navigator: TwoArgFunction<in Fragment, in WidgetCallbacks.Handler, Unit>?
        )

        /** 全部短剧 */
        fun requestCsjDramaScripts(context: Context, callback: (List<DramaScript>) -> Unit) {
            // A null list becomes an empty list and null items are removed, so [a, null] arrives
            // as [a]; whenever block runs, callback gets a non-null list.
            requestAllDrama(context) { callback(it?.filterNotNull() ?: emptyList()) }
        }

        /** 全部短剧 */
        fun loadDramaList(context: Context, callback: @JvmSuppressWildcards (List<DramaScript>) -> Unit) {
            // Behaves the same as requestCsjDramaScripts; @JvmSuppressWildcards makes Java see the
            // parameter as Function1<List<DramaScript>, Unit>, without wildcards.
            requestCsjDramaScripts(context, callback)
        }

        /** 按 id 取短剧 */
        fun requestDramaDetail(context: Context, dramaIds: List<Long>, callback: (List<DramaScript>?) -> Unit) {
            // Unlike requestCsjDramaScripts, a null list stays null here; only null items are
            // removed.
            requestKsDramaList(context, dramaIds) { callback(it?.filterNotNull()) }
        }

        /** 短剧详情播放组件 */
        fun createDramaWidget(
            context: Context,
            drama: DramaScript,
            bottomOffset: Int,
            topMargin: Int,
            closeListener: View.OnClickListener?,
            listener: DramaDetailListener?,
            callback: (DramaWidget) -> Unit
        ) {
            // A null widget from showDramaDetail is dropped, so callback is not called in that
            // case and the caller gets no failure signal through this wrapper.
            showDramaDetail(context, drama, bottomOffset, topMargin, closeListener, listener) { widget ->
                if (widget != null) {
                    callback(widget)
                }
            }
        }

        /** 沉浸式视频组件 */
        fun loadDrawWidget(
            context: Context?,
            showIntrude: Boolean,
            stage: Int,
            callbacks: WidgetCallbacks,
            callback: (Fragment, WidgetCallbacks.Handler) -> Unit
        ) {
            // The plain Kotlin function type is accepted as the navigator because its parameter
            // types are declared with in-projections.
            showDrawWidget(context, showIntrude, stage, callbacks, callback)
        }
    }

    /**
     * 快手短剧
     */
    interface DramaKSService {

        fun createKsPage(
            context: Context?,
            dramaId: Long,
            page: Int,
            pageSize: Int,
            listener: GZKsContentPage.TubeChannelListener
        ): GZKsContentPage.Page

        fun buildKsRecommendPage(
            source: TubeInfo?,
            interactConfig: GZKsContentPage.PageListener?,
            layout: GZKsContentPage.VideoListener?,
            eventListener: GZKsContentPage.InteractListener?
        ): GZKsContentPage.Page

        fun requestKsDrama(context: Context, subStage: Long, block: ((List<TubeInfo?>?) -> Unit)?)

        fun requestKsDramaByIds(context: Context, dramaId: Long, episodeIds: List<Long>, callback: ((List<TubeInfo?>?) -> Unit)?)

        fun requestDramaPage(context: Context, subStage: Long, page: Int, callbacks: Int, block: (List<TubeInfo?>?) -> Unit)

        fun loadKsDramaPage(context: Context, id1: Long, id2: Long, callback: ((TubeInfo?) -> Unit)?)

        fun releaseKsResources()

        fun stopKsLoader()

        fun resetKsLoader()

        /** 剧场页（免费集数 freeCount、解锁集数 unlockCount） */
        fun createContentPage(
            context: Context?,
            posId: Long,
            freeCount: Int,
            unlockCount: Int,
            listener: GZKsContentPage.TubeChannelListener
        ): GZKsContentPage.Page {
            return createKsPage(context, posId, freeCount, unlockCount, listener)
        }

        /** 某部剧的播放页 */
        fun loadContentPage(
            tubeInfo: TubeInfo?,
            pageListener: GZKsContentPage.PageListener?,
            videoListener: GZKsContentPage.VideoListener?,
            interactListener: GZKsContentPage.InteractListener?
        ): GZKsContentPage.ContentPage {
            // Returns the Page from buildKsRecommendPage as a ContentPage, which Page extends.
            return buildKsRecommendPage(tubeInfo, pageListener, videoListener, interactListener)
        }

        /** 暂停当前播放 */
        fun pause() {
            releaseKsResources()
        }

        /** 恢复当前播放 */
        fun resume() {
            stopKsLoader()
        }

        /** 释放播放页监听 */
        fun release() {
            resetKsLoader()
        }
    }

    /**
     * 穿山甲资讯
     */
    interface NewsService {

        /**
         * callback is nullable and may receive a null fragment.
         */
        fun openNewsTab(context: Context?, targetId: String?, constraintConfig: ContentPosParams?, callback: ((Fragment?) -> Unit)?)

        fun openNewsTabs(context: Context?, constraintConfig: ContentPosParams?, block: ((Fragment?) -> Unit)?)

        /** 单个频道的资讯页 */
        fun loadChannelFragment(
            context: Context?,
            channel: String?,
            params: RequestParams?,
            callback: Callback<Fragment, CallbackResult>?
        ) {
            // Only posId and posName are copied over; a null params sets both to null on the new
            // ContentPosParams.
            val posParams = ContentPosParams()
            posParams.posId = params?.posId
            posParams.posName = params?.posName
            // channel is passed as the targetId; a null fragment is dropped, so callback is not
            // invoked in that case, and a null callback discards the result.
            openNewsTab(context, channel, posParams) { fragment ->
                if (fragment != null) {
                    callback?.invoke(fragment)
                }
            }
        }

        /** 资讯页的刷新与样式在创建时已由内容位配置决定，创建后无需再设置 */
        fun configureFragment(fragment: Fragment?, needRefresh: Boolean, style: Int) {
        }
    }

    /**
     * 沉浸式视频
     */
    interface DrawService {

        fun loadDrawWidget(fragment: Fragment, showIntrude: Boolean, defaultStage: Int)
    }
}
