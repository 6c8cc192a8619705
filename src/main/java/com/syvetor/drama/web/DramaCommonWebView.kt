/*
 * Holds one FloatWindow2 shared across the process and remembers, through weak references, the
 * host activity and the activity it is shown on. show and showWithName record the activity and
 * display the window, and hide clears the record. open, showWebPage and openWebPage set
 * pageOpened. isShowing then uses that flag on the next back press, so each opened page routes at
 * most one back press to floatWindow.handleBack.
 */
package com.syvetor.drama.web

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.windows.FloatWindow2
import java.lang.ref.WeakReference

/**
 * 悬浮 H5（FloatWindow2）的统一入口：主页面绑定后按页面展示/隐藏悬浮窗，
 * 业务通过 open/showWebPage 把状态、影票数和场景（剧 id）回调给 H5。
 */
class DramaCommonWebView private constructor() {

    private val floatWindow = FloatWindow2()
    private var hostActivity: WeakReference<Activity>? = null
    private var shownActivity: WeakReference<Activity>? = null
    private var floatWindowState: String = ""

    // 业务主动让 H5 打开了页面（open/showWebPage/openWebPage）后，下一次返回键交给 H5 处理
    private var pageOpened = false

    fun bind(activity: Activity) {
        hostActivity = WeakReference(activity)
    }

    fun show(activity: Activity) {
        shownActivity = WeakReference(activity)
        floatWindow.show(activity)
    }

    /**
     * 展示在 activity 上，并通知 H5 当前所在的页面（主页各 tab 的 Fragment 名）。
     */
    fun showWithName(activity: Activity, pageName: String) {
        show(activity)
        floatWindow.onPageChanged(activity, pageName)
    }

    fun hide() {
        shownActivity = null
        pageOpened = false
        floatWindow.hide()
    }

    fun close() {
        hide()
    }

    /**
     * H5 打开的页面是否正在展示；是则把这次返回键交给 H5（关闭其页面）。
     */
    fun isShowing(): Boolean {
        // If nothing was opened, or the shown activity is gone or finishing, the back press stays
        // with the caller and the flag is left as it is.
        if (!pageOpened) return false
        val activity = shownActivity?.get() ?: return false
        if (activity.isFinishing || activity.isDestroyed) return false
        // The flag is cleared before handing off, so a second back press returns false here unless
        // the page is opened again.
        pageOpened = false
        return floatWindow.handleBack()
    }

    fun refresh() {
        floatWindow.loadDefault()
    }

    fun setFloatWindowState(state: String) {
        floatWindowState = state
    }

    fun open(state: Int, ticketAmount: Int, sceneId: String) {
        pageOpened = true
        floatWindow.sendCallback(state, ticketAmount, sceneId)
    }

    /**
     * 先确保悬浮窗展示在当前页面，再回调给 H5。
     */
    fun showWebPage(state: Int, ticketAmount: Int, sceneId: String) {
        (ActivityUtils.getTopActivity() ?: hostActivity?.get())?.let { show(it) }
        // The callback is sent even when neither the top activity nor the bound host activity
        // exists, in which case the window is not shown first.
        open(state, ticketAmount, sceneId)
    }

    fun openWebPage(activity: Activity) {
        show(activity)
        pageOpened = true
        floatWindow.onActivityVisible(activity)
    }

    fun openWithdraw(activity: Activity) {
        DramaRouterPath.navigateToReward("")
    }

    fun openInActivity(activity: Activity) {
        DramaRouterPath.navigateToWeb()
    }

    companion object {
        /**
         * Created lazily on first access, so every caller shares one floatWindow and one
         * pageOpened flag.
         */
        @get:JvmName("instance")
        val instance: DramaCommonWebView by lazy { DramaCommonWebView() }

        @JvmStatic
        fun getInstance(): DramaCommonWebView = instance
    }
}
