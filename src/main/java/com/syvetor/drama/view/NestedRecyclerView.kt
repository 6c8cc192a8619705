/*
 * Extends RecyclerView by overriding its nested-scrolling hooks and touch interception; every
 * override calls the RecyclerView implementation and returns its result unchanged, so scrolling
 * behaves as in a plain RecyclerView. Most overrides also build a text from their arguments and
 * the returned value. Calls follow the nested-scroll order: startNestedScroll opens a gesture,
 * then on each move dispatchNestedPreScroll runs before the list scrolls itself and
 * dispatchNestedScroll runs after, and flings go through the pre-fling and fling pair.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import unnamed.DimenResolver
import unnamed.StringDecoder

class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Read once at construction from R.dimen.gz_dp_84; nothing in this class changes it later.
     */
    private var minTop = DimenResolver.getDimen(R.dimen.gz_dp_84)

    /**
     * Both fling hooks hand the velocities to RecyclerView, which offers them to the
     * nested-scrolling parent; returning its answer lets the parent's choice to consume the fling
     * take effect.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type
        // consumed is read here before the super call, so it shows whatever the array held on
        // entry, not what the parent takes in this dispatch.
        consumed?.let { msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it[0] + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it[1] }
        // The parent writes what it takes into consumed, and the list scrolls only the rest; for
        // example, dy 30 with consumed[1] set to 20 leaves 10 for the list.
        val dispatchNestedPreScroll = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedPreScroll
        return dispatchNestedPreScroll
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed
        // Overload without a type argument, used where the caller does not say whether the scroll
        // comes from touch or from a fling.
        val dispatchNestedScroll = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
        msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedScroll
        return dispatchNestedScroll
    }

    override fun isNestedScrollingEnabled(): Boolean {
        // Returns the enabled flag as RecyclerView reports it, so parents keep seeing this view's
        // real setting.
        val nestedScrollingEnabled = super.isNestedScrollingEnabled()
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nestedScrollingEnabled
        return nestedScrollingEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Super runs first on every event so RecyclerView's own drag detection and interception
        // decision stay intact. Only DOWN, MOVE and UP are inspected; CANCEL and pointer actions
        // fall through, and the decision is returned as is.
        val intercept = super.onInterceptTouchEvent(ev)
        ev?.apply {
            when (actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intercept
                }

                MotionEvent.ACTION_MOVE -> {
                    var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intercept
                }

                MotionEvent.ACTION_UP -> {
                    var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intercept
                }
            }
        }
        return intercept
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled
        // Turning this off stops the view from offering its scroll deltas to a nested-scrolling
        // parent.
        super.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        // The result is true only when a parent accepted the gesture on the given axes; later
        // dispatch calls depend on that acceptance.
        val startNestedScroll = super.startNestedScroll(axes, type)
        val msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + axes + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startNestedScroll
        return startNestedScroll
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // Overload carrying the type, which separates touch scrolling from fling scrolling.
        var msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type
        val dispatchNestedScroll = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
        msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dispatchNestedScroll
        return dispatchNestedScroll
    }
}
