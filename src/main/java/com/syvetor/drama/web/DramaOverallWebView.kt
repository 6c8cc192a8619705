/*
 * Covers the page with a transparent WebView that loads the floating H5 page and registers
 * DramaWebInterface as its JS object. Touches are accepted only inside rectangles the H5 reports
 * through setDisableTouchArea, and all other touches fall through to the views underneath. Each
 * loadUrl marks the page not loaded. The load result from BaseWebView then sets both pageLoaded
 * and backPressEnabled, and passes the result to any waiting backPressCallback.
 */
package com.syvetor.drama.web

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.web.view.BaseWebView
import unnamed.BooleanCallback
import unnamed.DebugConfig
import unnamed.JsContainer
import unnamed.WebViewCallback

/**
 * 悬浮 H5 的容器：整屏透明地盖在页面上，只有 H5 通过 videoDisableTouchArea 声明的区域接收触摸，
 * 其余触摸交给下面的页面。页面加载完成后才允许与 H5 交互（isBackPressEnabled）。
 */
class DramaOverallWebView(context: Context) : FrameLayout(context), JsContainer, WebViewCallback {

    private val jsApi = DramaWebInterface()
    private var webView: BaseWebView? = null
    private var backPressEnabled = false
    private var pageLoaded = false
    private var backPressCallback: BooleanCallback<Boolean>? = null
    private val touchAreas = mutableListOf<RectF>()
    private var touchInArea = false

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // The WebView must exist before loadUrl, which skips the load silently while webView is
        // null.
        createWebView()
        loadUrl(floatWindowUrl())
    }

    private fun floatWindowUrl(): String {
        // The debug override applies only in debug builds, and only when it is non-empty;
        // otherwise DramaRouterPath.videoPath is loaded.
        val debugUrl = if (DebugConfig.isDebug()) DramaDebug.getFloatWindowUrl() else ""
        return if (TextUtils.isEmpty(debugUrl)) DramaRouterPath.videoPath else debugUrl
    }

    private fun createWebView() {
        val view = BaseWebView(context)
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setLoadResultCallback(object : BooleanCallback<Boolean> {
            override fun onResult(result: Boolean?) {
                onLoadResult(result == true)
            }
        })
        jsApi.onCreate(view, this)
        view.addJavascriptObject(jsApi, null)
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = view
    }

    private fun onLoadResult(success: Boolean) {
        // A failed load leaves both flags false, so callers see the page as not interactive until
        // a later load succeeds.
        pageLoaded = success
        backPressEnabled = success
        backPressCallback?.onResult(success)
    }

    fun getWebView(): BaseWebView? = webView

    fun loadUrl(url: String) {
        pageLoaded = false
        backPressEnabled = false
        webView?.loadUrl(url)
    }

    /**
     * 重新显示时丢掉旧页面状态并重新加载悬浮页。
     */
    fun resetWebView() {
        // With the areas cleared, no touch is accepted until the reloaded page reports its areas
        // again.
        touchAreas.clear()
        loadUrl(floatWindowUrl())
    }

    fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    fun isBackPressEnabled(): Boolean = backPressEnabled

    /**
     * 页面可交互时回调 true；已加载完成时立即回调。
     */
    fun setBackPressCallback(callback: BooleanCallback<Boolean>?) {
        backPressCallback = callback
        // A callback set after the page has loaded gets true at once; one set before loading is
        // called from onLoadResult instead.
        if (pageLoaded) {
            backPressEnabled = true
            callback?.onResult(true)
        }
    }

    override fun setDisableTouchArea(areas: List<DisableTouchAreaBean>?) {
        // Page coordinates are scaled by screen density. For example, x 10 and width 100 at
        // density 3 give left 30 and right 330 in pixels, relative to this view.
        val density = resources.displayMetrics.density
        touchAreas.clear()
        // A null list leaves no areas, so every touch passes through.
        areas?.forEach {
            touchAreas.add(
                RectF(it.x * density, it.y * density, (it.x + it.width) * density, (it.y + it.height) * density)
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The hit test is made only on ACTION_DOWN and holds for the whole gesture, so a drag
            // that leaves the area still reaches the WebView until the next down event.
            touchInArea = touchAreas.any { it.contains(ev.x, ev.y) }
        }
        // Returning false reports the event as unhandled, so the parent can dispatch it to the
        // views beneath this overlay.
        if (!touchInArea) return false
        return super.dispatchTouchEvent(ev)
    }
}
