package unnamed

import androidx.fragment.app.Fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

class DrawWidgetFactory {

    fun createDrawWidget(
        enableRefresh: Boolean = true,
        progressBarStyle: Int = 2,
        callbacks: WidgetCallbacks
    ): PagedWidgetListener {

        val listener = PagedWidgetListener()

        val widget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .enableRefresh(enableRefresh)
                .progressBarStyle(progressBarStyle)
                .drawContentType(1)
                .drawChannelType(1)
                .showGuide(false)
                .hideFollow(true)
                .hideChannelName(true)
                .hideClose(true, null)
                .listener(DrawListener(callbacks, listener))
                .adListener(AdListener())
        )

        listener.widget = widget
        listener.fragment = widget?.fragment

        return listener
    }

    class PagedWidgetListener : WidgetCallbacks.PageListener {

        var fragment: Fragment? = null
        var widget: IDPWidget? = null
        var page = -1

        override fun onNext() {
            try {
                widget?.setCurrentPage(page + 1)
            } catch (e: Exception) {
            }
        }

        override fun onPrevious() {
            try {
                widget?.setCurrentPage(page - 1)
            } catch (e: Exception) {
            }
        }

        override fun pause() {
        }

        override fun resume() {
        }
    }
}
