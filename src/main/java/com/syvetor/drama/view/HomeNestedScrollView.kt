/*
 * Vertical scroll container that works with a nested scrolling list below a header area. When the
 * inner list scrolls toward its end, this view scrolls itself first until it can go no further.
 * The list then takes the rest, and the tab strip gets a background. When the list reaches its
 * start and the finger keeps pulling down, this view scrolls back and clears that background.
 * onMeasure sizes the list container to this view's height, and onInterceptTouchEvent claims
 * vertical drags that start above it.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper

import com.google.android.material.tabs.TabLayout
import com.syvetor.drama.R

import kotlin.math.abs
import kotlin.math.max

import unnamed.DimenResolver
import unnamed.StringDecoder

class HomeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var dramaTabLayout: TabLayout? = null

    private var dramaTabLayoutHeight: Int = 0
    private var dramaTotalListLl: View? = null
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the window Y.
     */
    private val tabOutLocation = IntArray(2)
    private var mScrollingParentHelper: NestedScrollingParentHelper? = null
    /**
     * Offset from the window top, resolved from a dimension resource, used as the line the list
     * container is compared against.
     */
    private var mTopMargin = DimenResolver.getDimen(R.dimen.gz_dp_88)
    private var isTabOnTheTop: Boolean = false

    private var mDownX: Int = 0
    private var mDownY: Int = 0
    /**
     * Set once the first ACTION_MOVE of a gesture has been examined and cleared only on ACTION_UP,
     * so later moves in the same gesture skip the intercept check.
     */
    private var isInSameEvent = false
    private var scaledTouchSlop = 0

    init {
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Created on the first accept or stop call, then reused.
     */
    private fun getScrollingParentHelper(): NestedScrollingParentHelper? {
        if (mScrollingParentHelper == null) {
            mScrollingParentHelper = NestedScrollingParentHelper(this)
        }
        return mScrollingParentHelper
    }

    /**
     * tabLayout 可以被滚动的距离
     */
    private fun getTabCanScrollY(): Int {
        // Window Y of the list container minus mTopMargin, floored at 0: at window Y 300 with a
        // margin of 88 the result is 212; at window Y 50 it is 0.
        return max(getTabTopToWindow() - mTopMargin, 0)
    }

    /**
     * 获取tabLayout 跟 屏幕顶部的距离
     */
    private fun getTabTopToWindow(): Int {
        // Measures the list container, not the tab strip, and yields 0 when the container was not
        // found.
        val tabOnScreenY = dramaTotalListLl?.let {
            it.getLocationInWindow(tabOutLocation)

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]

            tabOutLocation[1]
        } ?: 0
        return tabOnScreenY
    }

    /**
     * 判断tabLayout 滚动到了 顶部
     */
    private fun isTabScrolledTop(): Boolean {
        // False when the container is missing; otherwise true once its window Y is at or above
        // mTopMargin.
        return dramaTotalListLl != null && getTabTopToWindow() <= mTopMargin
    }

    /**
     * Reports only what ScrollView actually moved, since scrollBy clamps at the range ends: with
     * scrollY 100, max 110 and dy 30 the result is 10, which is added to consumed[1] so the child
     * receives the remaining 20.
     */
    private fun onNestedScrollInternal(dyUnconsumed: Int, consumed: IntArray?): Int {
        val oldY = scrollY
        scrollBy(0, dyUnconsumed)
        val myConsumed = scrollY - oldY
        if (consumed != null) {
            consumed[1] += myConsumed
        }
        return myConsumed
    }

    private fun setTabOnTheTop(onTop: Boolean) {
        // Acts only on a change, so repeated scroll events do not reset the background each time.
        if (isTabOnTheTop != onTop) {
            isTabOnTheTop = onTop
            (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTabOnTheTop).apply {

            }
            if (onTop) {
                dramaTabLayout?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
            } else {
                dramaTabLayout?.background = null
            }
        }
    }

    /**
     * 判断view能否向下滚动，即手指向下滑动，view的头部是否还有内容
     */
    private fun viewCanScrollDown(view: View): Boolean {
        return view.canScrollVertically(-1)
    }

    /**
     * 判断view能否向上滚动，即手指向上滑动，view的底部是否还有内容
     */
    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

    /**
     * Both views are looked up by id among descendants; either stays null if absent, and the null
     * checks elsewhere then skip their work.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
    }

    /**
     * 一次down-up中首次移动为竖向且触点位于列表上方时拦截事件
     * @return 是否拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Coordinates are relative to this view, so scrollY + curY converts the touch point to
        // content coordinates for comparison with the container's top.
        ev?.run {
            val curX = x.toInt()
            val curY = y.toInt()
            when (this.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = curY
                    mDownX = curX
                    // Lets ScrollView record the down event for its own drag handling; its result
                    // is ignored and false is still returned.
                    super.onInterceptTouchEvent(this)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isInSameEvent) {
                        isInSameEvent = true
                        val deltaY = curY - mDownY
                        val deltaX = curX - mDownX
                        // Only a mainly vertical first move qualifies; equal dx and dy does not.
                        if (abs(deltaY) > abs(deltaX)) {
                            dramaTotalListLl?.let {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scrollY +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + curY +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.top
                                // Example: scrollY 200, a touch at 150 and a container top of 400
                                // give 350 < 400, so the drag started on the header and this view
                                // takes it.
                                if (scrollY + curY < it.top) {
                                    return true
                                }
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    isInSameEvent = false
                }
            }
        }

        return false
    }

    /**
     * Forcing the container to this view's height makes the list fill one viewport once the header
     * has scrolled out; the params are reset only when the height differs, which avoids a new
     * layout request on each pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        dramaTotalListLl?.let { view ->
            val layoutParams = view.layoutParams
            if (layoutParams.height != measuredHeight) {
                layoutParams.height = measuredHeight
                view.layoutParams = layoutParams
                (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + measuredHeight).apply {

                }
            }
        }
        dramaTabLayout?.let {
            dramaTabLayoutHeight = it.measuredHeight
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Without the container no pre-scroll is taken, and the child scrolls alone.
        dramaTotalListLl ?: return
        if (isScrollUp(dy)) {
            // On an upward drag this view consumes first, so the header scrolls away before the
            // list moves.
            val myUsed = onNestedScrollInternal(dy, consumed)

            // Nothing consumed means this view is at its scroll end, so the tab strip is marked as
            // pinned at the top.
            if (myUsed <= 0) {
                setTabOnTheTop(true)
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {

        // Handles only the part of a downward drag that the child could not use.
        if (isScrollDown(dyUnconsumed)) {
            // Once the child is at its start, this view scrolls back to reveal the header and the
            // tab loses its pinned background.
            if (!viewCanScrollDown(target)) {
                onNestedScrollInternal(dyUnconsumed, consumed)
                setTabOnTheTop(false)
            }
        }
    }

    /**
     * Accepts every nested scroll, on any axis and of any type.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        getScrollingParentHelper()?.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getScrollingParentHelper()?.onStopNestedScroll(target, type)
    }

    private fun isScrollDown(dy: Int): Boolean {
        return dy < 0
    }

    private fun isScrollUp(dy: Int): Boolean {
        return dy > 0
    }

    /**
     * Returning false here and in onNestedFling leaves flings entirely to the child.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return false
    }

    /**
     * This overload does nothing; leftover scrolling is handled by the overload that also receives
     * consumed.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {

    }
}
