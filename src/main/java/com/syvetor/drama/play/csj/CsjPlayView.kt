/*
 * Wraps playback content as a FrameLayout and decides, from the raw touch stream, when to take a
 * gesture away from its children. ACTION_DOWN records the start point, and each ACTION_MOVE
 * re-judges the step since the previous move and stores the verdict in shouldIntercept. ACTION_UP
 * makes the only intercept decision, from the total travel since the down. A release within the
 * touch slop counts as a tap: it runs tapCallback and is intercepted.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import unnamed.StringDecoder

class CsjPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Starts from the screen height and is replaced with a quarter of the view's own height once
     * laid out; vertical releases longer than this go to the children, e.g. 1920 px gives 480.
     */
    private var quarterHeight = ScreenUtils.getScreenHeight() / 4
    private var downX = 0f
    private var downY = 0f
    /**
     * Device-scaled minimum distance in pixels before movement counts as a drag.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Written by DOWN and MOVE, read only on ACTION_UP for short vertical releases.
     */
    private var shouldIntercept = false
    /**
     * Anchor for MOVE deltas, so each move is judged per step rather than from the down point.
     */
    private var lastMoveX = 0f
    private var lastMoveY = 0f

    /**
     * Runs synchronously inside onInterceptTouchEvent on a tap; when null, taps are still
     * intercepted but nothing runs.
     */
    var tapCallback: Runnable? = null

    /**
     * Returning true on ACTION_UP makes the framework send the child ACTION_CANCEL instead of the
     * up, so the child's own click does not fire.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                shouldIntercept = false
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                downX = event.x
                downY = event.y
                lastMoveX = event.x
                lastMoveY = event.y
                // The down is never intercepted, so children can still begin handling the gesture.
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val dx = event.x - lastMoveX
                val dy = event.y - lastMoveY

                // Horizontal movement is weighted at half so vertical swipes win ties
                val horizontalDistance = abs(dx) * 0.5f
                val verticalDistance = abs(dy) * 1f
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + touchSlop
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + horizontalDistance
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + verticalDistance
                lastMoveX = event.x
                lastMoveY = event.y
                // Example with slop 24: dx 40 and dy 30 give h 20 and v 30; v passes the slop, is
                // not above 5h (100) but is below 3h (60), so intercept is set.
                if (horizontalDistance > touchSlop || verticalDistance > touchSlop) {
                    // Steep steps, where vertical is more than five times the weighted horizontal,
                    // are left to the children.
                    if (verticalDistance > horizontalDistance * 5) {
                        shouldIntercept = false
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        if (verticalDistance < horizontalDistance * 3) {
                            shouldIntercept = true
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } else {
                            if (verticalDistance < horizontalDistance) {
                                shouldIntercept = true
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            } else {
                                // Steps between three and five times steeper count only when the
                                // weighted horizontal exceeds one and a half slops.
                                if (horizontalDistance < touchSlop) {
                                    shouldIntercept = false
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                } else {
                                    if (horizontalDistance > touchSlop * 1.5) {
                                        shouldIntercept = true
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    } else {
                                        shouldIntercept = false
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    }


                                }
                            }
                        }
                    }
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Steps under the slop mark the gesture for interception, so a slow drag made
                    // of small steps, released short of quarterHeight, ends intercepted.
                    shouldIntercept = true
                }
                // Moves are never intercepted here; the verdict waits for the release.
                return false
            }

            MotionEvent.ACTION_UP -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Uses total travel since the down, with the same half weight on horizontal.
                val dx = event.x - downX
                val dy = event.y - downY
                val horizontalDistance = abs(dx) * 0.5f
                val verticalDistance = abs(dy) * 1f
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + touchSlop
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + horizontalDistance
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + verticalDistance
                if (horizontalDistance > touchSlop || verticalDistance > touchSlop) {
                    // Releases where horizontal dominates are always intercepted; e.g. dx 200 and
                    // dy 50 give h 100 and v 50, so true.
                    return if (verticalDistance > horizontalDistance) {
                        // Short vertical releases fall back to the last MOVE verdict.
                        if (verticalDistance > quarterHeight) {
                            false
                        } else {
                            shouldIntercept
                        }
                    } else {
                        true
                    }
                }
                // Movement stayed within the touch slop: treat it as a tap
                tapCallback?.run()
                return true
            }
        }
        // Null events, ACTION_CANCEL and pointer actions are never intercepted and leave the state
        // unchanged.
        return false
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        quarterHeight = height / 4
    }

    /**
     * The JVM name avoids a clash with the setTapCallback setter that the tapCallback property
     * already generates.
     */
    @JvmName("setTapCallbackFun")
    fun setTapCallback(tapCallback: Runnable?) {
        this.tapCallback = tapCallback
    }
}
