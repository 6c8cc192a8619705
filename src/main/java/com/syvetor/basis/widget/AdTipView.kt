/*
 * Shows a rounded, semi-transparent pill of white text near the top of an activity's window for a
 * few seconds. setup stores a position id, the text and a click listener. show then goes ahead
 * only when it gets that same id, attaches the view straight to the window's decor view, and
 * schedules its own removal after SHOW_DURATION milliseconds.
 */
package com.syvetor.basis.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 广告展示前在页面顶部浮出的提示条，数秒后自动消失
 */
class AdTipView(private val activity: Activity) : TextView(activity) {

    private var positionId: String? = null

    init {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        val padding = dp(12f)
        setPadding(padding, dp(8f), padding, dp(8f))
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = dp(18f).toFloat()
        }
    }

    fun setup(positionId: String?, tip: String?, clickListener: View.OnClickListener?) {
        this.positionId = positionId
        text = tip
        setOnClickListener(clickListener)
    }

    /**
     * 在当前页面上显示，positionId 与 setup 时不一致则不显示
     */
    fun show(positionId: String?) {
        // Both ids may be null, and null equals null, so a tip set up without an id still shows
        // when show(null) is called.
        if (this.positionId != positionId || activity.isFinishing) {
            return
        }
        // Returns quietly if the window is missing or its decor view is not a ViewGroup.
        val decor = activity.window?.decorView as? ViewGroup ?: return
        (parent as? ViewGroup)?.removeView(this)
        // The tip wraps its content and sits top-centre, 80 dp below the window's top edge. The
        // gravity works because the decor view lays out its children as a FrameLayout.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ).apply { topMargin = dp(80f) }
        // The view was removed from any earlier parent just before, so calling show again re-adds
        // it rather than making addView throw for a view that already has a parent.
        decor.addView(this, params)
        // After 3000 ms the view detaches from whatever parent it has then; if it has already been
        // removed, nothing happens.
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, SHOW_DURATION)
    }

    /**
     * Converts dp to pixels and truncates the result, e.g. 12 dp at density 2.75 gives 33.
     */
    private fun dp(value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }

    companion object {
        private const val SHOW_DURATION = 3000L
    }
}
