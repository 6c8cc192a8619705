/*
 * Plays a short return animation for the red packet image. It first resets the container
 * background if the double-it animation is still running, then cancels that animation. Next it
 * hides the Lottie and light views, shows the packet image and cancels the previous radar
 * animation. Two 500 ms accelerating animators then move the image together from the end
 * translation back to the start translation, with RedPacketAnimListener attached along with
 * showRadarRedPacket. The new set is stored as radarAnimSet so that the next call can cancel it.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import unnamed.StringDecoder

class StartRedPacketAniAction(
    private val radarView: RadarRedPacketsView,
    private val ivRedPocketTempAniEndTranslationX: Float,
    private val ivRedPocketTempAniStartTranslationX: Float,
    private val ivRedPocketTempAniEndTranslationY: Float,
    private val ivRedPocketTempAniStartTranslationY: Float,
    private val showRadarRedPacket: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The background is reset only while the double-it animation is still running, before it
        // is cancelled below.
        if (radarView.doubleItAnimSet != null && radarView.doubleItAnimSet?.isRunning() == true) {
            radarView.aniContainerOf.setBackgroundColor(
                Color.parseColor(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
            )
        }
        if (radarView.doubleItAnimSet != null) {
            // If the set is running, cancel notifies its listeners' cancel and end callbacks
            // before the new set is built.
            radarView.doubleItAnimSet!!.cancel()
        }
        if (radarView.lottieView != null) {
            radarView.lottieView!!.setVisibility(View.INVISIBLE)
        }
        if (radarView.lightImage != null) {
            radarView.lightImage!!.setVisibility(View.INVISIBLE)
        }
        if (radarView.redPacketImage != null) {
            radarView.redPacketImage!!.setVisibility(View.VISIBLE)
        }
        if (radarView.radarAnimSet != null) {
            radarView.radarAnimSet!!.cancel()
        }
        val tempRadarAniSet = AnimatorSet()
        // Values run from end to start. For example, an end of 300f and a start of 0f moves the
        // image 300 px, slow at first and fastest near the end.
        val xAnimator = ValueAnimator.ofFloat(
            ivRedPocketTempAniEndTranslationX,
            ivRedPocketTempAniStartTranslationX
        )
        xAnimator.setInterpolator(AccelerateInterpolator())
        xAnimator.setDuration(500)
        xAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (radarView.redPacketImage != null) {
                    // redPacketImage is rechecked on every frame because the field is nullable.
                    radarView.redPacketImage!!.setTranslationX(animation!!.animatedValue as Float)
                }
            }
        })
        val yAnimator = ValueAnimator.ofFloat(
            ivRedPocketTempAniEndTranslationY,
            ivRedPocketTempAniStartTranslationY
        )
        yAnimator.setInterpolator(AccelerateInterpolator())
        yAnimator.setDuration(500)
        yAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (radarView.redPacketImage != null) {
                    radarView.redPacketImage!!.setTranslationY(animation!!.animatedValue as Float)
                }
            }
        })
        // Both axes share the same duration and interpolator, so the image moves in a straight
        // line.
        tempRadarAniSet.playTogether(xAnimator, yAnimator)
        tempRadarAniSet.addListener(
            RedPacketAnimListener(
                radarView = radarView,
                showRadarRedPacket = showRadarRedPacket
        ))
        tempRadarAniSet.start()
        // Stored after start, so a later call cancels this set in its own cancel step above.
        radarView.radarAnimSet = tempRadarAniSet
    }
}
