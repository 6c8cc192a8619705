/*
 * Draws a filled circle with a stroked arc that grows clockwise from the top, driven by a
 * ValueAnimator built in runSweep. onLayout must run before drawing, since it sets the centre,
 * radius and arc bounds that onDraw and the lazily built gradient paint read. The other public
 * methods act on the current animator and do nothing before runSweep.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.syvetor.drama.R
import unnamed.DimenResolver
import unnamed.StringDecoder

/**
 * 双倍红包圆圈扫描动画
 * 圆圈 + 横扫曲线 宽3dp
 */
class DoubleItRedEnvelopeCirqueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    private var arcRect: RectF? = null
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius: Float = 0f

    private val strokeWidth = DimenResolver.getDimension(R.dimen.gz_dp_3)

    private val circlePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color =
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
    private var gradientColors: IntArray = intArrayOf()
    /**
     * Built on first draw, so the gradient is centred on the layout at that moment and is not
     * rebuilt after a resize; the arc fades from transparent at the top toward its head.
     */
    private val arcPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@DoubleItRedEnvelopeCirqueView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            gradientColors = intArrayOf(Color.TRANSPARENT, color) // 扫描曲线由透明渐变到弧线颜色
            val gradient =
                SweepGradient(centerX, centerY, gradientColors, null)
            val matrix = Matrix()
            matrix.setRotate(-90f, centerX, centerY) // 绕中心点旋转 -90° 使起始点在顶部
            gradient.setLocalMatrix(matrix)
            this.setShader(gradient)
        }
    }

    private var sweepAngle: Float = 0f
    private var animator: ValueAnimator? = null
    /**
     * Once set by cancelSweep it is never cleared, so onRepeat and onEnd stay silent for this view
     * afterwards.
     */
    private var isCancelled = false

    /**
     * 动画
     * @duration 动画时长(秒)
     * @repeat 重复次数，传负数则不重复且时长为 300ms
     */
    fun runSweep(
        duration: Int,
        repeat: Int,
        onRepeat: () -> Unit,
        onEnd: () -> Unit
    ) {
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            // Each cycle restarts the fraction at 0, so at fraction 0.25 the arc spans 90° from
            // the top.
            addUpdateListener { animation ->
                sweepAngle = animation.getAnimatedFraction() * 360f
                invalidate()
            }
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // cancel() also triggers onAnimationEnd, so this check keeps a cancelled sweep
                    // from reporting completion.
                    if (isCancelled) return
                    onEnd()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    super.onAnimationRepeat(animation)
                    if (isCancelled) return
                    onRepeat()
                }
            })
            // Example: duration 5 and repeat 2 give 5000 ms per cycle, three cycles in all,
            // onRepeat twice and onEnd once; repeat -1 gives a single 300 ms pass with repeatCount
            // left at its default of 0.
            var duration = duration * 1000L
            if (repeat < 0) {
                duration = 300L
            } else {
                repeatCount = repeat
            }
            this.duration = duration
            start()
        }
    }

    fun pauseSweep() {
        animator?.pause()
    }

    fun resumeSweep() {
        animator?.resume()
    }

    /**
     * 重复次数+1
     */
    fun addRepeat() {
        animator?.let {
            val nowResult = it.repeatCount + 1
            it.repeatCount = nowResult
        }
    }

    /**
     * 重复次数-1
     */
    fun removeRepeat() {
        // Changing repeatCount while running changes how many cycles remain; the clamp keeps the
        // count from reaching -1, which ValueAnimator treats as infinite.
        animator?.let {
            val nowResult = it.repeatCount - 1
            it.repeatCount = if (nowResult < 0) 0 else nowResult
        }
    }

    fun startSweep() {
        animator?.start()
    }

    fun cancelSweep() {
        isCancelled = true
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // 1. 绘制圆圈
            it.drawCircle(centerX, centerY, radius, circlePaint)

            // 2. 绘制横扫曲线
            arcRect?.let { rect ->
                it.drawArc(rect, -90f, sweepAngle, false, arcPaint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerX = width / 2f
        centerY = height / 2f
        // The radius comes from width alone, so the circle assumes a square view; the arc rect is
        // inset by half the stroke to keep it inside the bounds, e.g. width 100 and stroke 9 give
        // edges at 4.5 and 95.5.
        radius = width / 2f

        // 初始化弧线矩形区域（考虑线条宽度）
        arcRect = RectF(
            strokeWidth / 2f,
            strokeWidth / 2f,
            width - strokeWidth / 2f,
            height - strokeWidth / 2f
        )
    }

}
