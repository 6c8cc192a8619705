/*
 * Draws a rounded-rectangle border whose stroke takes its colours from a bitmap, and moves a dash
 * pattern around it without end. The first onLayout builds the path once from the view's size,
 * computes the perimeter and a four-part dash pattern, and starts the animator. On each tick the
 * animator sets a new DashPathEffect phase on the shared paint and calls invalidate, so onDraw
 * strokes the same path with the moved dashes. Detaching cancels the animator, and reattaching
 * restarts it only once a perimeter is known.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.syvetor.drama.R

import kotlin.math.PI

import unnamed.DimenResolver
import unnamed.StringDecoder

/**
 * 快手新用户提示边框动画View
 */
class KSNewUserTipAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : View(context, attrs, defStyleRes) {
    /**
     * Stroke width in pixels; the path is inset by half of it so the whole stroke stays inside the
     * view bounds.
     */
    val strokeWidth = SizeUtils.dp2px(6f).toFloat()
    private var paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = this@KSNewUserTipAnimatorView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // The stroke colour comes from this bitmap placed at the view origin; CLAMP repeats its
        // edge pixels wherever the view is larger than the image.
        shader = BitmapShader(
            BitmapFactory.decodeResource(resources, R.drawable.new_user_tip_color_bg),
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
    }
    /**
     * Stays null until the first onLayout and is built only once, so later size changes reuse the
     * first geometry.
     */
    private var path: Path? = null
    private var cornerRadius = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_20)
    /**
     * Zero means the perimeter has not been computed yet; onAttachedToWindow and onLayout both
     * check it.
     */
    private var pathLength = 0f
    private var dashPattern:FloatArray? = null

    val label:String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Takes height before width. Each straight segment ends exactly where the next arc starts, so
     * arcTo adds no joining line. Example: h=100, stroke 6 (half 3), radius 20 gives a left edge
     * from (3,23) to (3,77), and the arc in rect (3,57,43,97) starts at 180°, which is (3,77).
     */
    private fun buildPath(h: Int, w: Int) {
        path?.let {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + left +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + top +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + right +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bottom
            val halfStroke = strokeWidth / 2
            val hFloat = h.toFloat()
            val wFloat = w.toFloat()

            // 沿边框逆时针绘制圆角矩形
            it.moveTo(halfStroke, halfStroke + cornerRadius) // 起点：左边直线上端（左上圆角下方）
            // 左边直线（向下）
            it.lineTo(halfStroke, hFloat - cornerRadius - halfStroke)
            // 左下角圆弧（逆时针）
            it.arcTo(
                RectF(
                    halfStroke,
                    hFloat - cornerRadius * 2 - halfStroke,
                    halfStroke + cornerRadius * 2,
                    hFloat - halfStroke
                ),
                180f,
                -90f
            )
            // 底边直线 （向右）
            it.lineTo(wFloat - cornerRadius - halfStroke, hFloat - halfStroke)
            // 右下角圆弧（逆时针）
            it.arcTo(
                RectF(
                    wFloat - cornerRadius * 2 - halfStroke,
                    hFloat - cornerRadius * 2 - halfStroke,
                    wFloat - halfStroke,
                    hFloat - halfStroke
                ),
                90f,
                -90f
            )
            // 右边直线（向上）
            it.lineTo(wFloat - halfStroke, halfStroke + cornerRadius)
            // 右上角圆弧（逆时针）
            it.arcTo(
                RectF(
                    wFloat - cornerRadius * 2 - halfStroke,
                    halfStroke,
                    wFloat - halfStroke,
                    halfStroke + cornerRadius * 2
                ),
                0f,
                -90f
            )
            // 上边直线（向左）
            it.lineTo(cornerRadius + halfStroke, halfStroke)
            // 左上角圆弧（逆时针）
            it.arcTo(
                RectF(
                    halfStroke,
                    halfStroke,
                    halfStroke + cornerRadius * 2,
                    halfStroke + cornerRadius * 2
                ),
                270f,
                -90f
            )
        }
    }

    private var animator: ValueAnimator? = null

    /**
     * The animator is created once and then reused, so its 0..pathLength range is fixed when it is
     * first created. Each value becomes the dash phase, and a null dashPattern leaves the paint
     * unchanged.
     */
    private fun startDashAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, pathLength).apply {
                duration = 3000
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener { anim ->

                    dashPattern?.let {
                        // A new effect is made on each frame because the phase is passed in
                        // through the constructor.
                        paint.pathEffect = DashPathEffect(it, anim.animatedValue as Float)
                        invalidate()
                    }
                }
            }
        }
        animator?.start()
    }

    private fun stopAnimation() {
        animator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On first attach there is no layout yet, so onLayout starts the animation instead.
        if (pathLength != 0f) startDashAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        path?.let { if (canvas != null) canvas.drawPath(it, paint) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The path is built from the size passed to the first layout only.
        if (path == null) {
            path = Path()
            buildPath(bottom - top, right - left)
        }

        if (pathLength == 0f) {
            // w and h are the straight-edge lengths and c is one full circle, equal to the four
            // quarter arcs. Example: 200x100 view, stroke 6, radius 20 gives w=154, h=54,
            // c≈125.66, and pathLength≈541.66.
            val w = (right - left).toFloat() - strokeWidth - cornerRadius * 2
            val h = (bottom - top).toFloat() - strokeWidth - cornerRadius * 2
            val c = cornerRadius * 2 * PI
            // 圆角矩形周长
            pathLength = (2 * (w + h) + c).toFloat()
            // 计算虚线参数
            dashPattern = floatArrayOf(
                (3 * h / 4 + c / 4 + 3 * w / 4).toFloat(),
                (w / 4 + c / 4 + h / 2).toFloat(),
                (h / 2 + c / 4 + w / 3).toFloat(),
                (2 * w / 3 + c / 4 + h / 4).toFloat()
            )

            // The four dash and gap lengths add up to 2w+2h+c, which is pathLength. One pattern
            // period therefore spans the whole border, and moving the phase from 0 to pathLength
            // loops without a jump.
            startDashAnimation()
        }
    }
}
