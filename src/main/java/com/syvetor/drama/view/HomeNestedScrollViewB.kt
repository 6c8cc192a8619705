/*
 * A ScrollView that acts as the nested-scrolling parent for a scrolling child inside a list
 * container, and shares one scroll distance between itself and that child. On an upward swipe, the
 * pre-scroll step scrolls this view first and hands only the remainder to the child. When this
 * view has nothing left to scroll, the tab row gets its on-top background. On a downward swipe,
 * once the child reports leftover distance and is already at its top, this view scrolls back and
 * the background is cleared. onMeasure sizes the list container to this view's height, and
 * onInterceptTouchEvent takes vertical drags that start above that container.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper

import com.google.android.material.tabs.TabLayout
import com.syvetor.drama.R

import kotlin.math.abs
import kotlin.math.max

import unnamed.DimenResolver
import unnamed.StringDecoder

class HomeNestedScrollViewB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    /**
     * Container of the nested list, found in onFinishInflate; while it is null, pre-scroll and
     * interception do nothing.
     */
    private var dramaTotalListLl: View? = null
    private var dramaTabLayout: TabLayout? = null
    /**
     * Row whose background shows whether the tabs have reached the top.
     */
    private var dramaTabLl: View? = null
    private var mScrollingParentHelper: NestedScrollingParentHelper? = null
    private val tabOutLocation = IntArray(2)
    private var dramaTabLayoutHeight: Int = 0
    private var mTopMargin = DimenResolver.getDimen(R.dimen.gz_dp_88)
    /**
     * Last state applied to the tab background, so repeated scroll events do not reset it.
     */
    private var isTabOnTheTop = false
    /**
     * Touch-down position, the origin for the direction test on the first move.
     */
    private var mDownX: Int = 0
    private var mDownY: Int = 0
    /**
     * True once the first move of a gesture has been judged; it is cleared only on ACTION_UP, so
     * later moves in the same gesture return false.
     */
    private var isInSameEvent = false
    private var scaledTouchSlop: Int = 0
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    init {
        val configuration = ViewConfiguration.get(context)
        scaledTouchSlop = configuration.getScaledTouchSlop()
    }

    /**
     * Creates the helper lazily so that the accept and stop callbacks share one instance, which
     * tracks the nested axes.
     */
    private fun getScrollingParentHelper(): NestedScrollingParentHelper? {
        if (mScrollingParentHelper == null) {
            mScrollingParentHelper = NestedScrollingParentHelper(this)
        }
        return mScrollingParentHelper
    }

    private fun getTabCanScrollY(): Int {
        return max(getTabTopToWindow() - mTopMargin, 0)
    }

    private fun getTabTopToWindow(): Int {
        var windowTabTop = 0
        if (dramaTotalListLl != null) {
            dramaTotalListLl!!.getLocationInWindow(tabOutLocation)
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]
            windowTabTop = tabOutLocation[1]
        }
        return windowTabTop
    }

    private fun isTabScrolledTop(): Boolean {
        return dramaTotalListLl != null && getTabTopToWindow() <= mTopMargin
    }


    /**
     * Scrolls this view and reports how far it really moved, because ScrollView clamps to its
     * range. For example, scrollY 100, dy 30 and a maximum of 120 give a move of 20, so
     * consumed[1] grows by 20 and the child keeps 10.
     */
    private fun onNestedScrollInternal(dy: Int, consumed: IntArray?): Int {
        val oldScrollY = scrollY

        scrollBy(0, dy)
        val newScrollY = scrollY
        val dyConsumed = newScrollY - oldScrollY
        consumed?.let {
            it[1] += dyConsumed
        }

        return dyConsumed
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepts every nested scroll on any axis and of any input type.
        return true
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
    }

    /**
     * Runs after the child has scrolled. A negative dyUnconsumed from a child that cannot scroll
     * further toward its top is handed to this view, so the header slides back into view.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // 4 5 ＞0 手指上划
        // 0 -1 手指下滑
        if (isScrollDown(dyUnconsumed) && !viewCanScrollDown(target)) {
            onNestedScrollInternal(dyUnconsumed, consumed)
            // This view has moved back down, so the tabs are no longer pinned and the background
            // is cleared.
            setTabOnTheTop(false)
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        val scrollingParentHelper = getScrollingParentHelper()
        scrollingParentHelper?.onStopNestedScroll(target, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        val scrollingParentHelper = getScrollingParentHelper()
        scrollingParentHelper?.onNestedScrollAccepted(child, target, axes, type)
    }

    private fun isScrollUp(dy: Int): Boolean {
        return dy > 0
    }

    private fun isScrollDown(dy: Int): Boolean {
        return dy < 0
    }

    private fun setTabOnTheTop(onTop: Boolean) {
        // The early return avoids setting the same background on every scroll event.
        if (isTabOnTheTop == onTop) {
            return
        }
        isTabOnTheTop = onTop
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTabOnTheTop
        if (onTop) {
            dramaTabLl?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
        } else {
            dramaTabLl?.background = null
        }
    }

    private fun viewCanScrollDown(view: View): Boolean {
        return view.canScrollVertically(-1)
    }

    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

    /**
     * Looks the children up after inflation; any id that is absent leaves its field null, and the
     * ?. guards then skip that work.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
        dramaTabLl = findViewById(R.id.drama_tab_ll)
    }

    /**
     * The intercept decision is made once per gesture, on its first move, and only for drags that
     * are more vertical than horizontal.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var isInterceptTouch = false
        ev?.let {
            var x = it.x.toInt()
            val y = it.y.toInt()

            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = y
                    mDownX = x
                    // Lets ScrollView record the down event, but the result is ignored, so a down
                    // event is never intercepted here.
                    super.onInterceptTouchEvent(it)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isInSameEvent) {
                        val deltaY = y - mDownY
                        val deltaX = x - mDownX

                        isInterceptTouch = if (abs(deltaY) > abs(deltaX)) {
                            dramaTotalListLl?.let { dramaTotalListLl ->
                                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scrollY +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + y +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaTotalListLl.top
                                // Turns the touch y into content coordinates: scrollY 200 and y
                                // 150 give 350, which is above a list top of 400, so this view
                                // takes the drag.
                                scrollY + y < dramaTotalListLl.top
                            } ?: false
                        } else {
                            false
                        }
                    }
                    isInSameEvent = true
                }
                MotionEvent.ACTION_UP -> {
                    isInSameEvent = false
                }
            }
        }
        return isInterceptTouch
    }

    /**
     * Gives the list container exactly this view's measured height, so that once the outer scroll
     * ends the list fills the viewport. Layout params are reassigned only when the height differs,
     * which avoids a layout request on every measure pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        dramaTotalListLl?.let {
            val layoutParams = it.layoutParams as ViewGroup.LayoutParams
            if (layoutParams.height != measuredHeight) {
                layoutParams.height = measuredHeight
                it.layoutParams = layoutParams
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + measuredHeight
            }
        }

        dramaTabLayout?.let {
            dramaTabLayoutHeight = it.measuredHeight
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // Flings are never consumed here and are left to the child.
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Runs before the child scrolls. On an upward swipe (dy > 0), this view consumes distance
     * first. A result of zero or less means it is already at its end, for example dy 12 at the
     * maximum scrollY gives 0, and the tabs are marked as on top.
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // 4 5 ＞0 手指上划
        // 0 -1 手指下滑
        if (dramaTotalListLl == null) {
            return
        }

        if (isScrollUp(dy)) {
            val usedY = onNestedScrollInternal(dy, consumed)
            if (usedY <= 0) {
                setTabOnTheTop(true)
            }
        }
    }
}
