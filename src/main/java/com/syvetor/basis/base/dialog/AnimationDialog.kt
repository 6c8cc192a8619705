package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.syvetor.basis.R

/**
 * 带进出场动画的弹窗基类：布局由 getLayoutResource() 指定，init() 中初始化视图；
 * dismiss() 先播放退场动画，结束后 callDismiss() 真正关闭。
 */
abstract class AnimationDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.drama_common_animation_dialog2
) : Dialog(context, themeResId) {

    private var contentView: View? = null
    private var dismissing = false

    abstract fun getLayoutResource(): Int

    abstract fun init()

    open fun getInAnimation(): AnimationSet? {
        return AnimationSet(true).apply {
            addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(0f, 1f))
            duration = ANIMATION_DURATION
        }
    }

    open fun getOutAnimation(): AnimationSet? {
        return AnimationSet(true).apply {
            addAnimation(ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(1f, 0f))
            duration = ANIMATION_DURATION
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(getLayoutResource(), null)
        contentView = view
        setContentView(view)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        init()
    }

    override fun show() {
        super.show()
        dismissing = false
        val animation = getInAnimation()
        if (animation != null) {
            contentView?.startAnimation(animation)
        }
    }

    override fun dismiss() {
        if (dismissing || !isShowing) {
            return
        }
        val view = contentView
        val animation = getOutAnimation()
        if (view == null || animation == null) {
            callDismiss()
            return
        }
        dismissing = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.post { callDismiss() }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    /**
     * 真正关闭弹窗（动画结束后调用）
     */
    open fun callDismiss() {
        dismissing = false
        if (isShowing) {
            super.dismiss()
        }
    }

    /**
     * 不播放退场动画直接关闭
     */
    fun dismissNoAnimation() {
        contentView?.clearAnimation()
        callDismiss()
    }

    companion object {
        private const val ANIMATION_DURATION = 250L
    }
}
