/*
 * Shows a ring image that spins while a repeating round timer runs. `start` launches two infinite
 * linear animators: a timer whose period is `second` seconds and which calls `onRoundEnd` on each
 * repeat, and a rotation animator from `startScanMode` that turns the view once per sixth of that
 * period. `pause`, `resume` and `destory` act on both animators, and `isDestory` stops the round
 * callback.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.syvetor.drama.R

class RadarRedPacketsCirqueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var onlyRotation: ValueAnimator? = null
    private var animator: ValueAnimator? = null
    private var sweepAngle: Float = 0f
    private var isDestory: Boolean = false

    init {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.radar_red_packets_cirque_view_ani)
    }

    //开始扫描模式，光圈转动
    private fun startScanMode(second: Int) {
        // Cancels any earlier rotation animator so that only one drives `rotation`.
        onlyRotation?.cancel()
        rotation = 0.0f
        visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.addUpdateListener {
            // The fraction maps linearly to degrees; for example, 0.25 gives 90.
            sweepAngle = 360f * (it.animatedFraction)
            rotation = sweepAngle
        }
        animator.interpolator = LinearInterpolator()
        // `second * 1000` is integer milliseconds divided by six; for example, 3 seconds gives 500
        // ms per turn.
        val duration = second * 1000 / 6L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = duration
        animator.start()
        onlyRotation = animator
    }

    fun addCircle() {
        animator?.let {
            // The count grows only when it is finite, and then the animator restarts.
            if (it.repeatCount != ValueAnimator.INFINITE) it.repeatCount++
            it.start()
        }
    }

    fun destory() {
        onlyRotation?.cancel()
        animator?.cancel()
        // The flag is never reset, so a later `start` on this view never delivers `onRoundEnd`.
        isDestory = true
    }

    fun pause() {
        onlyRotation?.pause()
        animator?.pause()
    }

    fun resume() {
        onlyRotation?.resume()
        animator?.resume()
    }

    fun start(second: Int, themeColor: Int, onRoundEnd: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (isDestory) return
            }

            override fun onAnimationRepeat(animation: Animator?) {
                super.onAnimationRepeat(animation)
                if (isDestory) return
                // Each repeat marks one full period of `second` seconds.
                onRoundEnd()
            }
        })
        animator.repeatCount = ValueAnimator.INFINITE
        visibility = View.VISIBLE
        animator.duration = second * 1000L
        animator.start()
        this.animator = animator
        // Rotation starts after the timer with a period one sixth as long, giving six turns per
        // round.
        startScanMode(second)
    }

    fun subCircle() {
        animator?.let {
            // The count drops by one but stops at zero; for example, 0 stays 0.
            if (it.repeatCount != ValueAnimator.INFINITE) it.repeatCount = (it.repeatCount - 1).let {
                if (it < 0) 0 else it
            }
        }
    }
}
