/*
 * Bridges the Draw widget's events. Pause and continue both go to onEvent, so the callbacks cannot
 * tell them apart by method.
 */
package unnamed

import com.bytedance.sdk.dp.IDPDrawListener

/**
 * 小视频（Draw）组件的事件：记录当前页，并把播放、结束、关闭等事件转给 WidgetCallbacks
 */
class DrawListener(
    private val callbacks: WidgetCallbacks,
    private val pageListener: DrawWidgetFactory.PagedWidgetListener
) : IDPDrawListener() {

    override fun onDPPageChange(position: Int) {
        pageListener.page = position
    }

    override fun onDPVideoPlay(params: Map<String, Any>?) {
        // A null map becomes an empty map here and in the onEvent calls, but onComplete receives
        // params as is, so it may get null.
        callbacks.onPrepare(params ?: emptyMap())
    }

    override fun onDPVideoPause(params: Map<String, Any>?) {
        callbacks.onEvent(params ?: emptyMap())
    }

    override fun onDPVideoContinue(params: Map<String, Any>?) {
        callbacks.onEvent(params ?: emptyMap())
    }

    override fun onDPVideoOver(params: Map<String, Any>?) {
        callbacks.onComplete(params)
    }

    override fun onDPClose() {
        callbacks.onDismiss()
    }
}
