/*
 * Runs RedPacketAniEndAction, built from the radar view and the show callback, each time the
 * animator reports its end.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 红包飞回动画结束
 */
class RedPacketAnimListener(
    private val radarView: RadarRedPacketsView,
    private val showRadarRedPacket: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // super runs first, then a new end action is created for this end event.
        RedPacketAniEndAction(showRadarRedPacket, radarView).invoke()
    }
}
