/*
 * Gates content requests on DPSdk start-up. Each drama, draw-widget and news request checks
 * sdkInitialized; if the SDK is not up, it goes through ensureSdkReady, which either starts the
 * SDK via initSdk or defers start-up until the init controller allows it. When start-up is not
 * possible yet, or another start is already in flight, the request reschedules itself on the main
 * thread after 200 ms and repeats until sdkInitialized becomes true. The Ks page and tube methods
 * skip this gate and pass straight to dramaKsLoader. Shared state is the two start-up flags plus
 * the four loaders owned by the lazily created singleton.
 */
package com.hh.pangle.center

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.loader.DramaKSLoader
import com.hh.pangle.loader.DramaLoader
import com.talratra.guang.content.base.model.ContentConfig
import com.talratra.guang.content.base.model.ContentConfigPlatform
import kotlin.LazyThreadSafetyMode
import unnamed.ActivityDurationTracker
import unnamed.AppPrefs
import unnamed.AppUtils2
import unnamed.DebugConfig
import unnamed.DrawWidgetFactory
import unnamed.DramaDetailListener
import unnamed.DramaScript
import unnamed.DramaWidget
import unnamed.MainThread
import unnamed.NewsFragmentFactory
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.WidgetCallbacks

/**
 * The constructor is private, so the only instance comes from the companion's instance property.
 */
class PangleContentADHelper private constructor() {
    /**
     * Becomes true only inside the DPSdk.start callback on success; a failed start sets it back to
     * false, so later requests try start-up again.
     */
    private var sdkInitialized = false
    /**
     * Set at the top of initSdk and cleared by the start callback or the catch block; while true,
     * a second initSdk call fails at once instead of starting the SDK twice.
     */
    private var initializing = false

    private var newsLoader = NewsFragmentFactory()
    private var drawWidgetLoader = DrawWidgetFactory()
    private var dramaLoader = DramaLoader()
    private var dramaKsLoader = DramaKSLoader()

    /**
     * Makes the lifecycle-callback registration happen once per helper, which with the singleton
     * means once per process, even if initSdk runs several times.
     */
    private var firstLaunch = true
    /**
     * Configures and starts DPSdk with the application context. Success or fail is called from the
     * start callback, or fail is called directly when a start is already running or a step throws.
     */
    private fun initSdk(context: Context, success: (() -> Unit)?, fail: (() -> Unit)?) {
        // Reporting failure here sends callers into their 200 ms retry, by which time the running
        // start may have finished.
        if (initializing) {
            fail?.invoke()
            return
        }
        try {
            initializing = true
            val builder = DPSdkConfig.Builder().debug(DebugConfig.isDebug())
            StringDecoder.decode(byteArrayOf(-41, -88, -117, -33, -81, -89, 102, -34, -107, -98, -41, -119, -79, -43, -82, -128, 106, 125, 121), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // DPSdk settings file name
            val mAppId = if (AppPrefs.getInstance().isFeatureEnabled()) {
                // The app id given to DPSdk.init depends on two flags: with the feature disabled,
                // the else branch reuses the same bytes as the switch-on branch; otherwise the
                // component switch picks between the two values.
                if (ComponentManager.getInstance().getSwitchProvider().isSwitchOn(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    StringDecoder.decode(byteArrayOf(86, 67, 110, 75, 87, 83, 102, 74, 92, 70, 71, 88, 86, 84, 103, 9, 23, 83, 65, 92, 95), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(86, 67, 110, 75, 87, 83, 102, 74, 92, 70, 71, 88, 86, 84, 22, 83, 74, 86, 92), byteArrayOf())
                }
            } else {
                StringDecoder.decode(byteArrayOf(86, 67, 110, 75, 87, 83, 102, 74, 92, 70, 71, 88, 86, 84, 103, 9, 23, 83, 65, 92, 95), byteArrayOf())
            }
            StringDecoder.decode(byteArrayOf(-41, -88, -117, -33, -81, -89, 102, -34, -107, -98, -41, -119, -79, -43, -82, -128, 106, 125, 121), byteArrayOf())
            val mAppName = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mAppId
            // init is called before start, with the application context rather than the caller's
            // context, which may be an activity.
            DPSdk.init(context.applicationContext, mAppId, builder.build())
            // The callback can arrive later, so initializing stays true until it runs; it is
            // cleared only after success or fail has been invoked.
            DPSdk.start { isSuccess, message ->
                sdkInitialized = isSuccess
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (sdkInitialized) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    success?.invoke()
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    fail?.invoke()
                }
                initializing = false
            }
            // Runs right after start is requested, without waiting for its result, but is skipped
            // if an earlier step threw.
            if (firstLaunch) {
                firstLaunch = false
                AppUtils2.getApplication().registerActivityLifecycleCallbacks(ActivityDurationTracker())
            }
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message
            // Clearing the flag lets the next request attempt start-up again instead of being
            // refused at the initializing check.
            initializing = false
            fail?.invoke()
        }
    }

    /**
     * Runs onReady at once when the SDK is up, and otherwise starts it if the init controller
     * permits. If start-up is not permitted, it queues a deferred start through initPangleContent
     * and reports onError so the caller retries.
     */
    private fun ensureSdkReady(
        context: Context,
        onReady: () -> Unit,
        onError: () -> Unit
    ) {
        if (sdkInitialized) {
            onReady.invoke()
            return
        }
        if ((ComponentManager.getInstance().getInitController()).isInitAllowed()) {
            initSdk(context, onReady, onError)
        } else {
            // The queued start passes null callbacks, so the caller learns of success only through
            // a later retry that finds sdkInitialized true.
            initPangleContent(context)
            onError.invoke()
        }
    }

    /**
     * Example: called before start-up while init is allowed, the loader call runs from the start
     * callback. A second call made in the meantime hits the initializing guard, waits 200 ms, and
     * then either goes straight to requestDrama2 or waits again.
     */
    fun requestDrama(context: Context, dramaId: Long, callBack: (DramaScript?) -> Unit) {
        if (sdkInitialized) {
            dramaLoader.requestDrama2(dramaId, callBack)
        } else {
            ensureSdkReady(context, {
                dramaLoader.requestDrama2(dramaId, callBack)
            }, {
                MainThread.runDelayed({ ->
                    requestDrama(context, dramaId, callBack)
                }, 200)
            })
        }
    }

    /**
     * Same gate and retry as the single-id overload, but the loader answers with a list.
     */
    fun requestDrama(context: Context, dramaIds: List<Long>, callBack: (List<DramaScript>) -> Unit) {
        if (sdkInitialized) {
            dramaLoader.requestDramaIds(dramaIds, callBack)
        } else {
            ensureSdkReady(context, {
                dramaLoader.requestDramaIds(dramaIds, callBack)
            }, {
                MainThread.runDelayed({ ->
                    requestDrama(context, dramaIds, callBack)
                }, 200)
            })
        }
    }

    /**
     * Ks requests are not gated on sdkInitialized and go straight to dramaKsLoader with their
     * arguments unchanged.
     */
    fun requestDramaPage(context: Context, tubeId: Long, page: Int, size: Int, onResult: ((List<TubeInfo>) -> Unit)?) {
        dramaKsLoader.requestTubePage(context, tubeId, page, size, onResult)
    }

    fun requestKsTube(context: Context, tubeId: Long, contentId: Long, onResult: ((TubeInfo?) -> Unit)?) {
        dramaKsLoader.requestKSDrama(context, tubeId, contentId, onResult)
    }


    fun requestAllDrama(context: Context, callBack: (List<DramaScript>) -> Unit) {
        if (sdkInitialized) {
            dramaLoader.requestAllDrama(callBack)
        } else {
            ensureSdkReady(context, {
                dramaLoader.requestAllDrama(callBack)
            }, {
                MainThread.runDelayed({ ->
                    requestAllDrama(context, callBack)
                }, 200)
            })
        }
    }

    /**
     * page and count are passed unchanged to requestAllDrama2; a retry replays the same page and
     * count.
     */
    fun requestAllDrama(context: Context, page: Int, count: Int, callBack: (List<DramaScript>) -> Unit) {
        if (sdkInitialized) {
            dramaLoader.requestAllDrama2(page, count, callBack)
        } else {
            ensureSdkReady(context, {
                dramaLoader.requestAllDrama2(page, count, callBack)
            }, {
                MainThread.runDelayed({ ->
                    requestAllDrama(context, page, count, callBack)
                }, 200)
            })
        }
    }

    /**
     * Because enableRefresh has a default but is followed by required parameters, callers can skip
     * it only by using named arguments.
     */
    fun buildDrawWidget(
        context: Context,
        enableRefresh: Boolean = true,
        progressBarStyle: Int,
        quizDrawWidgetHandler: WidgetCallbacks,
        callBack: (Fragment, WidgetCallbacks.Handler) -> Unit
    ) {
        if (sdkInitialized) {
            val widget = drawWidgetLoader.createDrawWidget(enableRefresh, progressBarStyle, quizDrawWidgetHandler)
            val handler = PagedWidgetCallback(widget)
            val emptyFragment = Fragment()
            // Falls back to a bare Fragment so callBack always receives a non-null fragment, even
            // when the widget has none.
            val fragment = widget.fragment ?: emptyFragment
            callBack.invoke(fragment, handler)
        } else {
            ensureSdkReady(context, {
                val widget = drawWidgetLoader.createDrawWidget(enableRefresh, progressBarStyle, quizDrawWidgetHandler)
                val handler = PagedWidgetCallback(widget)
                val emptyFragment = Fragment()
                val fragment = widget.fragment ?: emptyFragment
                callBack.invoke(fragment, handler)
            }, {
                MainThread.runDelayed({ ->
                    buildDrawWidget(context, enableRefresh, progressBarStyle, quizDrawWidgetHandler, callBack)
                }, 200)
            })
        }
    }

    /**
     * Returns the page synchronously from dramaKsLoader, with no check of sdkInitialized and no
     * retry.
     */
    fun createKsPage(
        context: Context,
        pageTubeId: Long,
        pageParam: TubeInfo?,
        pageTubeItemClickListener: GZKsContentPage.PageListener?,
        pageTubeChannelItemClickListener: GZKsContentPage.VideoListener?,
        pageTubeSelectedListener: GZKsContentPage.InteractListener?,
    ): GZKsContentPage.Page {
        return dramaKsLoader.loadContentPage(context, pageTubeId, pageParam, pageTubeItemClickListener, pageTubeChannelItemClickListener, pageTubeSelectedListener)
    }

    fun requestKsDramaList(context: Context, tubeId: Long, ids2: List<Long>, function1: ((List<TubeInfo>?) -> Unit)?) {
        dramaKsLoader.requestDramasByIds(context, tubeId, ids2, function1)
    }

    fun createKsContentPage(
        context: Context?,
        pageTubeId: Long,
        itemCount: Int,
        channelCount: Int,
        tabListener: GZKsContentPage.TubeChannelListener,
    ): GZKsContentPage.Page{
        return dramaKsLoader.createTubePage(context, pageTubeId , itemCount, channelCount, tabListener)
    }
    fun requestKsDrama(context: Context, tubeId: Long, function1: ((List<TubeInfo>?) -> Unit)?) {
        dramaKsLoader.requestAllDramasFirstPage(context, tubeId, function1)
    }

    /**
     * These three lifecycle helpers only forward to dramaKsLoader: releaseKsResources pauses the
     * player, resetKsLoader clears its listeners and stopKsLoader resumes it.
     */
    fun releaseKsResources() {
        dramaKsLoader.pausePlayer()
    }

    fun resetKsLoader() {
        dramaKsLoader.clearListeners()
    }

    fun stopKsLoader() {
        dramaKsLoader.resumePlayer()
    }


    fun createContentPage(
        pageParam: TubeInfo?,
        pageTubeItemClickListener: GZKsContentPage.PageListener?,
        pageTubeChannelItemClickListener: GZKsContentPage.VideoListener?,
        pageTubeSelectedListener: GZKsContentPage.InteractListener?,
    ): GZKsContentPage.Page {
        return dramaKsLoader.createContentPage(pageParam, pageTubeItemClickListener, pageTubeChannelItemClickListener, pageTubeSelectedListener)
    }

    /**
     * Once the SDK is ready, builds the detail widget and hands it to callBack; a retry captures
     * all arguments, including both listeners, and replays them unchanged.
     */
    fun createDramaDetail(
        context: Context,
        gzdpDrama: DramaScript,
        bottomOffset: Int,
        scriptTipsTopMargin: Int,
        closeOnClickListener: View.OnClickListener?,
        igzdpDramaListener: DramaDetailListener?,
        callBack: (DramaWidget) -> Unit,
    ) {
        if (sdkInitialized) {
            val widget = dramaLoader.createDramaDetailWidget(gzdpDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, igzdpDramaListener)
            callBack.invoke(widget)
        } else {
            ensureSdkReady(context, {
                val widget = dramaLoader.createDramaDetailWidget(gzdpDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, igzdpDramaListener)
                callBack.invoke(widget)
            }, {
                MainThread.runDelayed({ ->
                    createDramaDetail(context, gzdpDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, igzdpDramaListener, callBack)
                }, 200)
            })
        }
    }

    fun buildNewsTabsWidget(
        context: Context,
        contentConfig: ContentConfig,
        callBack: (Fragment) -> Unit,
    ) {
        // The passed config is changed in place, so the caller's object keeps these values; each
        // retry writes the same values again.
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.platform
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Unlike the drama methods, this has no sdkInitialized check of its own; ensureSdkReady
        // performs the same check first.
        ensureSdkReady(context, {
            callBack.invoke(newsLoader.createNewsTabsFragment(contentConfig))
        }, {
            MainThread.runDelayed({ ->
                buildNewsTabsWidget(context, contentConfig, callBack)
            }, 200)
        })
    }

    /**
     * Start-up without callbacks: initSdk runs once the init controller allows it. This is also
     * reached from ensureSdkReady when init is not yet allowed.
     */
    fun initPangleContent(context: Context) {
        (ComponentManager.getInstance().getInitController()).runWhenInitAllowed(context) {
            initSdk(context, null, null)
        }
    }

    /**
     * Follows the same flow as buildNewsTabsWidget, with channelCategory choosing the single tab
     * built by createSingleTabFragment.
     */
    fun buildNewsOneTabWidget(
        context: Context,
        channelCategory: String,
        contentConfig: ContentConfig,
        callBack: (Fragment) -> Unit,
    ) {
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.platform
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ensureSdkReady(context, {
            callBack.invoke(newsLoader.createSingleTabFragment(channelCategory, contentConfig))
        }, {
            MainThread.runDelayed({ ->
                buildNewsOneTabWidget(context, channelCategory, contentConfig, callBack)
            }, 200)
        })
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy creates a single helper even if several threads read instance at
         * first use, so all the flags and loaders above live in that one object.
         */
        val instance: PangleContentADHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED, { PangleContentADHelper() })
    }

}
