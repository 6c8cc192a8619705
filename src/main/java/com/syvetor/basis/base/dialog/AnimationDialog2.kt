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

/**
 * 带进出场动画的弹窗基类：布局由 getLayoutId() 指定，setupNavBar() 在设置布局后调用，
 * 关闭时先播放退场动画，再 releaseRes() 并关闭。
 */
abstract class AnimationDialog2(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var contentView: View? = null
    private var dismissing = false

    abstract fun getLayoutId(): Int

    open fun setupNavBar() {
    }

    open fun releaseRes() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        contentView = view
        setContentView(view)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupNavBar()
    }

    override fun show() {
        super.show()
        dismissing = false
        contentView?.startAnimation(AnimationSet(true).apply {
            addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(0f, 1f))
            duration = ANIMATION_DURATION
        })
    }

    override fun dismiss() {
        if (dismissing || !isShowing) {
            return
        }
        val view = contentView
        if (view == null) {
            finishDismiss()
            return
        }
        dismissing = true
        val animation = AnimationSet(true).apply {
            addAnimation(ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(1f, 0f))
            duration = ANIMATION_DURATION
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.post { finishDismiss() }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(animation)
    }

    private fun finishDismiss() {
        dismissing = false
        releaseRes()
        if (isShowing) {
            super.dismiss()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 250L
    }
}
