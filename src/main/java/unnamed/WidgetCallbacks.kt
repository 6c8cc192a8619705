/*
 * The outer interface covers a widget view's lifecycle: createView builds it in a parent group,
 * onShow binds data between start and end positions, and onComplete, onError and onDismiss end it.
 * PageListener extends Handler, so every page listener also offers next, previous, pause and
 * resume.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * 小视频（Draw）组件中互动视图的回调：创建、展示、结束与事件
 */
interface WidgetCallbacks {

    /** 互动视图中用户操作的回传 */
    interface Listener

    /** 组件事件 */
    interface Event

    /** 控制组件翻页与播放 */
    interface Handler {
        fun onNext()

        fun onPrevious()

        fun pause()

        fun resume()
    }

    /** 组件翻页监听，同时可用来控制组件 */
    interface PageListener : Handler

    fun createView(group: ViewGroup): View

    fun onShow(
        view: View,
        data: List<String>,
        startPos: Int,
        endPos: Int,
        listener: Listener,
        extras: Map<String, Any>
    )

    fun onComplete(extras: Map<String, Any>?)

    fun onError(code: Int, extras: Map<String, Any>?)

    fun onDismiss()

    fun onPrepare(map: Map<String, Any>)

    fun onEvent(map: Map<String, Any>)
}
