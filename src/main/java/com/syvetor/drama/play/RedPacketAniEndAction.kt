/*
 * Runs when the red-packet animation ends. It shows the radar red packet, resets the animation
 * container's background to a decoded color string and removes all of the container's children.
 */
package com.syvetor.drama.play

import android.graphics.Color
import unnamed.StringDecoder

class RedPacketAniEndAction (
    private val showRadarRedPacket: () -> Unit,
    private val radarView: RadarRedPacketsView
) : () -> Unit {
    override fun invoke() {
        showRadarRedPacket()
        radarView.aniContainerOf.setBackgroundColor(
            Color.parseColor(
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )
            )
        )
        radarView.aniContainerOf.removeAllViews()
    }
}
