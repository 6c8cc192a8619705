/*
 * Keeps one DramaOverallWebView floating over whichever Activity is current, and drives JavaScript
 * inside it. show waits for DataCenter, then on the main thread creates or resets the view,
 * attaches it and registers the lifecycle callbacks once. attachToActivity detaches and pauses the
 * view; 10 ms later showWebViewOnActivity adds it to the new content view, fades it in and records
 * the page name. While pageChanging is set, page reports wait in pendingActions and run once the
 * move finishes. hide tears everything down, so a later show starts from a new view.
 */
package com.syvetor.drama.windows

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.JsonUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.web.DramaOverallWebView
import com.syvetor.web.view.BaseWebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import unnamed.AppUtils2
import unnamed.BooleanCallback
import unnamed.FloatWebView
import unnamed.MainThread
import unnamed.MovieTicketEvent
import unnamed.PopupLifecycleCallbacks
import unnamed.StringDecoder
import unnamed.ViewUtils
import unnamed.WebViewUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FloatWindow2 : FloatWebView {

    companion object {
        val callbackName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private var webView: DramaOverallWebView? = null

    /**
     * Lazily built once, so show registers and hide unregisters the same callback object.
     */
    private val lifecycleCallback by lazy { PopupLifecycleCallbacks(this) }

    // 已经打开过 Activity 页面名称
    private val openedActivityNames = mutableSetOf<String>()

    // 当前 Activity 页面名称
    private var currentPageName = ""

    // 页面是否正在切换中，如果正在切换中不处理任何事件，等切换完成后处理其它事件
    private val pageChanging = AtomicBoolean()

    // 在设置页面完成之前通过该字段缓存页面要执行的代码
    private val pendingActions = CopyOnWriteArrayList<() -> Unit>()

    // 是否是第一次展示
    private var firstShow = true

    // 保存 Activity 类名，用于判断页面切换后是否需要通知页面变化
    private var pageClassName: String? = null

    /**
     * attachToActivity clears every pending message on this handler, so only the latest scheduled
     * move runs.
     */
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The compareAndSet gate drops, rather than queues, a second call made while a move is still
     * in flight; the flag stays set until showWebViewOnActivity or the early return clears it.
     */
    private fun attachToActivity(activity: Activity) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity
        if (pageChanging.compareAndSet(false, true)) {
            // 当前需要展示的 webView
            val gameView = webView
            gameView?.let {
                val contentView = activity.findViewById<View>(android.R.id.content)
                // 如果 webView 已经添加过了，就不需要再处理了
                if (contentView is ViewGroup && gameView.parent == contentView) {
                    // No show step will run on this path, so the flag must be cleared here or
                    // every later move would be refused.
                    pageChanging.set(false)
                    return
                }
                ViewUtils.detach(gameView)
                gameView.getWebView()?.onPause()
            }
            uiHandler.removeCallbacksAndMessages(null)
            // The view was detached above; re-adding it happens one short delay later on the main
            // looper.
            uiHandler.postDelayed({
                showWebViewOnActivity(activity)
            }, 10)
        }
    }

    /**
     * If the content view is not a ViewGroup the web view is not added, but the page name is still
     * recorded, the flag is cleared and queued actions still run.
     */
    private fun showWebViewOnActivity(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        if (contentView is ViewGroup) {
            webView?.let {
                it.setBackPressEnabled(false)
                contentView.addView(webView)
                it.getWebView()?.onResume()
                it.animate()?.cancel()
                // Any running animation is cancelled and alpha set to 0 first, so the view always
                // fades in from fully transparent.
                it.alpha = 0f
                it.animate()?.cancel()
                it.animate()?.alpha(1f)?.start()
            }
        }

        // Set before onPageChanged so that reportPage's isCurrentActivity check passes for this
        // activity.
        currentPageName = activity.localClassName

        // Compared with the name saved by onActivityCreated: if that was "A" and the view now
        // lands on B, onPageChanged runs with "B". Because pageChanging is still set here, that
        // report is queued, not run.
        if (activity.javaClass.kotlin.simpleName != pageClassName) {
            val simpleName = activity.javaClass.simpleName
            onPageChanged(activity, simpleName)
        }

        // Never cleared, including by hide, so isActivityOpened keeps answering for activities
        // seen before a hide.
        openedActivityNames.add(activity.localClassName)
        // The flag is cleared before flushing, so queued reports see a settled page.
        pageChanging.set(false)
        flushPendingActions()
    }

    private fun logEvent(action: String, params: JSONObject = JSONObject()) {
        val message =
            action + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + JsonUtils.formatJson(params.toJSONString())
    }

    private fun isCurrentActivity(activity: Activity): Boolean {
        return currentPageName == activity.localClassName
    }

    /**
     * Acts only for the current activity; it installs a back-press callback that calls
     * callJsFunction with the page name when the result is true.
     */
    private fun reportPage(activity: Activity, pageName: String) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pageName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPageName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + webView +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + webView?.getWebView()
        val enabled = isCurrentActivity(activity)
        if (enabled) {
            // 只处理当前 Activity 的事件
            webView?.setBackPressCallback(object : BooleanCallback<Boolean> {
                override fun onResult(enabled: Boolean?) {
                    enabled?.let {
                        if (enabled) {
                            // firstShow is cleared only inside the delayed block, so a second true
                            // result within the 200 ms also takes the delayed path.
                            if (firstShow) {
                                MainThread.runDelayed({
                                    callJsFunction(pageName)
                                    firstShow = false
                                }, 200L)
                            } else {
                                callJsFunction(pageName)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Runs queued reports in insertion order over the list's snapshot, then empties the list.
     */
    private fun flushPendingActions() {
        if (pendingActions.isNotEmpty()) {
            for (action in pendingActions) {
                action()
            }
            pendingActions.clear()
        }
    }

    /**
     * The parameter shadows the companion's callbackName. The name is placed in a JSON object, the
     * script is closed with ")" and loaded via loadUrl, then passed to the Sensors Data helper.
     * Nothing happens when no inner WebView exists.
     */
    private fun callJsFunction(callbackName: String) {
        val webView = webView?.getWebView() ?: return
        try {
            val params = JSONObject()
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), callbackName)
            val jsCode = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params + ")"
            webView.loadUrl(jsCode)
            SensorsDataAutoTrackHelper.loadUrl2(webView, jsCode)
            logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Destroying the inner WebView and dropping the reference makes the next show build a new
     * view; firstShow and lifecycleRegistered are reset so the first report is delayed again and
     * callbacks are re-registered.
     */
    override fun hide() {
        webView?.let {
            ViewUtils.detach(it)
        }
        webView?.getWebView()?.destroy()
        webView = null
        currentPageName = ""
        firstShow = true
        lifecycleRegistered = false
        AppUtils2.getApplication()?.unregisterActivityLifecycleCallbacks(lifecycleCallback)
    }

    override fun isActivityOpened(activity: Activity): Boolean {
        return openedActivityNames.contains(activity.localClassName)
    }

    /**
     * Packs ticketAmount, sceneId and state into one JSON object, wraps it in a decoded prefix and
     * suffix and runs it in the page; returns silently with no inner WebView.
     */
    override fun sendCallback(state: Int, ticketAmount: Int, sceneId: String) {
        val webView = webView?.getWebView() ?: return
        try {
            val params = JSONObject()
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ticketAmount)
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sceneId)
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), state)
            val jsCode = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            webView.loadUrl(jsCode)
            SensorsDataAutoTrackHelper.loadUrl2(webView, jsCode)
            logScript(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun logScript(script: String) {}

    /**
     * Two recognised names map to MovieTicketEvent(0) and (1), posted only while the recorded page
     * contains DramaPlayActivity's simple name; localClassName can carry a package prefix, hence
     * containment rather than equality. Other names are ignored.
     */
    override fun onEvent(eventName: String) {
        if (eventName == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            DramaPlayActivity::class.simpleName?.takeIf { currentPageName.contains(it) }?.let {
                EventBus.getDefault().post(MovieTicketEvent(0))
            }
        } else if (eventName == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            DramaPlayActivity::class.simpleName?.takeIf { currentPageName.contains(it) }?.let {
                EventBus.getDefault().post(MovieTicketEvent(1))
            }
        }
    }

    /**
     * Runs a fixed script with no parameters; skipped when no inner WebView exists.
     */
    override fun loadDefault() {
        val webView = webView?.getWebView() ?: return
        try {
            val jsCode = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webView.loadUrl(jsCode)
            SensorsDataAutoTrackHelper.loadUrl2(webView, jsCode)
            logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when back press is enabled and the script was handed over without
     * throwing; an inner view that is not a BaseWebView fails the cast and yields false.
     */
    override fun handleBack(): Boolean {
        val windowView = webView
        windowView?.let {
            if (windowView.isBackPressEnabled()) {
                windowView.getWebView()?.let {
                    try {
                        WebViewUtils.evaluateJs(
                            it as BaseWebView,
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * Scripts run only for the activity the view was last placed on.
     */
    override fun onActivityVisible(activity: Activity) {
        val enabled = isCurrentActivity(activity)
        if (enabled) {
            webView?.getWebView()?.let { webView ->
                try {
                    val jsCode = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    webView.loadUrl(jsCode)
                    SensorsDataAutoTrackHelper.loadUrl2(
                        webView,
                        jsCode
                    )
                    logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reports run at once only when a page is already recorded and no move is in flight; otherwise
     * they are queued until showWebViewOnActivity flushes them.
     */
    override fun onPageChanged(activity: Activity, pageName: String) {
        val message =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pageName + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + pageChanging.get() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPageName
        if (currentPageName.isNotEmpty() && !pageChanging.get()) {
            // 第一次设置或者页面设置完成都可以处理任务
            reportPage(activity, pageName)
        } else {
            // 在设置页面之前收到的都事件都会先缓存，在设置页面完成时对事件进行处理
            pendingActions.add {
                reportPage(activity, pageName)
            }
        }
    }

    override fun onActivityCreated(activity: Activity) {
        // Saved for the comparison in showWebViewOnActivity that decides whether a page change is
        // reported.
        pageClassName = activity::class.simpleName
    }

    /**
     * Prevents the lifecycle callbacks from being registered twice across repeated show calls.
     */
    private var lifecycleRegistered = false
    /**
     * Asynchronous: nothing happens until DataCenter loads and matches, and a destroyed activity
     * is skipped.
     */
    override fun show(activity: Activity) {
        DataCenter.instance.whenLoaded {
            if (DataCenter.instance.isMatch(it)) {
                ComponentManager.getInstance().getMainService().runOnMainThread {
                    if (activity.isDestroyed) {
                        return@runOnMainThread
                    }
                    if (null == webView) {
                        webView = DramaOverallWebView(activity)
                    } else {
                        // An existing view is reset and reused rather than recreated.
                        webView?.resetWebView()
                    }
                    // 将 webView 显示到当前 Activity
                    attachToActivity(activity)
                    if (!lifecycleRegistered) {
                        lifecycleRegistered = true
                        AppUtils2.getApplication()?.registerActivityLifecycleCallbacks(lifecycleCallback)
                    }
                }
            }
        }
    }
}
