/*
 * Reports when scrolling starts and stops. Every scroll change restarts a STOP_DELAY timer, and
 * the stop is reported when that timer fires without being restarted. The scrolling flag makes
 * onScrollStart fire once per burst of scroll changes.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 能通知滚动开始/停止的 ScrollView：滚动后 STOP_DELAY 毫秒内没有新的滚动即视为停止。
 */
class ScrollStateScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface OnScrollStateListener {
        fun onScrollStart()
        fun onScrollStop()
    }

    private var listener: OnScrollStateListener? = null
    private var scrolling = false

    private val stopCheck = Runnable {
        scrolling = false
        listener?.onScrollStop()
    }

    fun setOnScrollStateListener(listener: OnScrollStateListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!scrolling) {
            scrolling = true
            listener?.onScrollStart()
        }
        // Moving the pending stop forward on each change gives the debounce: changes at 0, 50 and
        // 120 ms report the stop at 220 ms.
        removeCallbacks(stopCheck)
        postDelayed(stopCheck, STOP_DELAY)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(stopCheck)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STOP_DELAY = 100L
    }
}
