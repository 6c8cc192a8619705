/*
 * Shows a light effect built from an inflated layout that holds an ImageView and a Lottie view.
 * playSlideAnimation moves the image diagonally across itself forever and plays the Lottie
 * animation forever, picking the asset by UserUtil.guideType. stopAnimation halts both. Both
 * animation objects are created on the first play and reused after that.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvetor.drama.R
import com.syvetor.drama.util.UserUtil

import unnamed.StringDecoder

/**
 * 灯效动画
 */
class LightAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var slideAnimation: Animation? = null
    /**
     * The lookup is lazy, so it runs after contentView is inflated even though that property is
     * declared below.
     */
    private val lightView: ImageView? by lazy {
        contentView?.findViewById<ImageView>(R.id.light_iv)
    }

    private var lottieView: LottieAnimationView? = null
    /**
     * Inflating with this as the root attaches the layout and returns this FrameLayout itself.
     */
    private var contentView: View? =
        LayoutInflater.from(context).inflate(R.layout.gz_drama_light_animator_view, this)

    /**
     * 停止动画
     */
    fun stopAnimation() {
        // After clearing, the next play call restarts the same TranslateAnimation object.
        lightView?.clearAnimation()
        lottieView?.cancelAnimation()
    }
    /**
     * 执行灯光动画
     */
    fun playSlideAnimation() {
        if (slideAnimation == null) {
            // RELATIVE_TO_SELF values from -1 to 1 move the image from one own width and height
            // up-left of its place to one width and height down-right of it.
            slideAnimation = TranslateAnimation(
                    // 水平平移 (从左到右)
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 1f,
                    // 垂直平移 (从上到下)
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 1f
                ).apply {
                duration = 3000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
        }
        lightView?.startAnimation(slideAnimation)

        // The asset choice reads guideType only on the first play, so later changes to it do not
        // switch the animation.
        if (lottieView == null) {
            lottieView = contentView?.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
            lottieView?.apply {
                if (UserUtil.guideType == 1) {
                    setAnimation(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else {
                    setAnimation(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                repeatCount = LottieDrawable.INFINITE
                repeatMode = LottieDrawable.RESTART
            }
        }
        lottieView?.playAnimation()
    }
}
