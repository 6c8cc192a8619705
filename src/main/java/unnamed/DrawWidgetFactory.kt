/*
 * Builds a DPSdk draw widget with fixed display options and wraps it in a PagedWidgetListener that
 * can move it between pages. Loader places that widget's fragment into a host fragment's root
 * view. load needs the host's view to be a ViewGroup, gives it an id if it has none, then replaces
 * its contents through the child fragment manager.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPWidget
import com.syvetor.drama.review.AdContainerCallback

class DrawWidgetFactory {

    companion object {
        /** 在 host 的页面中加载小视频组件 */
        @JvmStatic
        fun create(host: Fragment, enableRefresh: Boolean, progressBarStyle: Int): Loader {
            return Loader(host, enableRefresh, progressBarStyle)
        }
    }

    class Loader internal constructor(
        private val host: Fragment,
        private val enableRefresh: Boolean,
        private val progressBarStyle: Int
    ) {
        fun load() {
            // Returns without doing anything if the host has no view yet or its root is not a
            // ViewGroup.
            val container = host.view as? ViewGroup ?: return
            // replace() needs a real container id, so a generated one is assigned when the view
            // has none.
            if (container.id == View.NO_ID) {
                container.id = View.generateViewId()
            }
            val widget = DrawWidgetFactory().createDrawWidget(enableRefresh, progressBarStyle, AdContainerCallback())
            val fragment = widget.fragment ?: return
            host.childFragmentManager.beginTransaction()
                .replace(container.id, fragment)
                .commitAllowingStateLoss()
        }
    }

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
                .adListener(object : IDPAdListener() {})
        )

        // Both fields are stored even when createDraw returns null, in which case the listener's
        // paging calls do nothing.
        listener.widget = widget
        listener.fragment = widget?.fragment

        return listener
    }

    class PagedWidgetListener : WidgetCallbacks.PageListener {

        var fragment: Fragment? = null
        var widget: IDPWidget? = null
        /**
         * onNext and onPrevious ask for one page after or before this value, so with the initial
         * -1, onNext asks for page 0.
         */
        var page = -1

        override fun onNext() {
            // Any exception from setCurrentPage is swallowed, so a failed page change is ignored.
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
