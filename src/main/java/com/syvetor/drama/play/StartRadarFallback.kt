/*
 * Drops the radar view's current packet, then calls its notifyMaxCount.
 */
package com.syvetor.drama.play

/**
 * 红包无法弹出时放弃本次红包，继续扫描
 */
class StartRadarFallback(
    private val radarView: RadarRedPacketsView
) : () -> Unit {
    override fun invoke() {
        radarView.clearCurrentRedPacket()
        radarView.notifyMaxCount()
    }
}
