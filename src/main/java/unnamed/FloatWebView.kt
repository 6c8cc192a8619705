package unnamed

import android.app.Activity

/** 覆盖在各页面上的悬浮 H5 窗口 */
interface FloatWebView {
    fun show(activity: Activity)

    fun hide()

    /** 悬浮窗是否已在该页面打开过 */
    fun isActivityOpened(activity: Activity): Boolean

    fun onActivityCreated(activity: Activity)

    fun onActivityVisible(activity: Activity)

    fun onPageChanged(activity: Activity, pageName: String)

    fun onEvent(eventName: String)

    /** 通知 H5 影票变化 */
    fun sendCallback(state: Int, ticketAmount: Int, sceneId: String)

    fun loadDefault()

    /** 交给 H5 处理返回键，已处理返回 true */
    fun handleBack(): Boolean
}
