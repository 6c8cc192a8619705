/*
 * Gives the rebate amount to the radar view so it plays the video for the packet still pending
 * there.
 */
package com.syvetor.drama.play

/**
 * 返利红包翻倍弹窗：去看视频领取返利
 */
class ClickFanliWatchRunnable(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : () -> Unit {
    override fun invoke() {
        radarView.watchCurrentRedPacket(addBalance)
    }
}
