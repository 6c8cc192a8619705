/*
 * A rounded, translucent text view used as a delayed toast. show sets the text and waits
 * delayMillis. It then adds the view, centred, into the content frame of the top activity, and
 * removes it after durationMillis. All timing runs through one main-looper handler, so dismiss
 * cancels any pending attach or removal as well as detaching the view.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils

/**
 * 盖在当前页面中央的提示文字：延迟 delayMillis 后显示，显示 durationMillis 后移除。
 * 广告等全屏页面打开后仍盖在最上层的 Activity 上。
 */
class DramaToastDialogView(context: Context) : AppCompatTextView(context) {

    /**
     * Tied to the main looper, so the posted attach and removal run on the UI thread whichever
     * thread calls show.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        val density = resources.displayMetrics.density
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        // 16dp horizontal and 10dp vertical padding in pixels; for example, density 3 gives 48 and
        // 30.
        val h = (16 * density).toInt()
        val v = (10 * density).toInt()
        setPadding(h, v, h, v)
        background = GradientDrawable().apply {
            // Black with alpha 0xB3, about 70% opaque.
            setColor(Color.parseColor("#B3000000"))
            cornerRadius = 8 * density
        }
    }

    fun show(text: String, delayMillis: Long, durationMillis: Long) {
        this.text = text
        handler.postDelayed({
            // Falls back to the activity behind the constructor context when there is no top
            // activity. A missing, finishing or destroyed activity skips both the attach and the
            // removal timer.
            val activity = ActivityUtils.getTopActivity() ?: ActivityUtils.getActivityByContext(context)
            if (activity == null || activity.isFinishing || activity.isDestroyed) return@postDelayed
            attachTo(activity)
            // Removal is timed from the attach, so the view stays on screen for durationMillis
            // after the delay, not from the show call.
            handler.postDelayed({ dismiss() }, durationMillis)
        }, delayMillis)
    }

    private fun attachTo(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        (parent as? ViewGroup)?.removeView(this)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        content.addView(this, lp)
    }

    fun dismiss() {
        // Clearing every handler callback also cancels a show whose delay has not yet run.
        handler.removeCallbacksAndMessages(null)
        (parent as? ViewGroup)?.removeView(this)
    }
}
