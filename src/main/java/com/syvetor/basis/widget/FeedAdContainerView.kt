/*
 * Hosts ad views on top of web content and places each one by window coordinates passed in from
 * outside. addAdView must come first: it moves the ad view into this frame, hidden. layoutAdView
 * later translates it to a position and sets its visibility, and setAdViewVisible changes
 * visibility alone.
 */
package com.syvetor.basis.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 覆盖在网页上的信息流广告容器：每个广告容器按网页给出的坐标摆放
 */
class FeedAdContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 加入一个广告容器，width <= 0 时撑满宽度
     */
    fun addAdView(width: Int, adView: ViewGroup) {
        (adView.parent as? ViewGroup)?.removeView(adView)
        val params = LayoutParams(
            if (width > 0) width else LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Starts hidden so it is not seen in the frame's top-left corner before layoutAdView gives
        // it a position.
        adView.visibility = View.INVISIBLE
        addView(adView, params)
    }

    /**
     * 把广告容器移到窗口坐标 (x, y)（相对本容器），并设置可见性
     */
    fun layoutAdView(adView: ViewGroup, x: Int, y: Int, visible: Boolean, enableAnim: Boolean) {
        // Ignores views that were not added through addAdView or have since moved elsewhere, so
        // positions apply only to this frame's own children.
        if (adView.parent !== this) {
            return
        }
        val location = IntArray(2)
        // Turns window coordinates into offsets inside this frame: with the frame at window (0,
        // 200) and a target of (30, 500), the view is translated to (30, 300).
        getLocationInWindow(location)
        val targetX = (x - location[0]).toFloat()
        val targetY = (y - location[1]).toFloat()
        // Animates only when the view is already showing, so a first placement jumps straight to
        // its spot instead of sliding in from the corner.
        if (enableAnim && adView.visibility == View.VISIBLE) {
            adView.animate().translationX(targetX).translationY(targetY).setDuration(200L).start()
        } else {
            adView.translationX = targetX
            adView.translationY = targetY
        }
        setAdViewVisible(adView, visible)
    }

    fun setAdViewVisible(adView: ViewGroup?, visible: Boolean) {
        adView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
