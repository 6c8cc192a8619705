package unnamed

import android.view.View

object ViewRectHelper {

    val instance: ViewRectHelper
        @JvmName("instanceValue") get() = this

    fun getInstance(): ViewRectHelper = this

    /**
     * Returns the view's position in its window followed by its width and height,
     * or null while the view has no size.
     */
    fun getWindowBounds(view: View?): IntArray? {
        val location = IntArray(2)
        if (view != null && view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }
}
