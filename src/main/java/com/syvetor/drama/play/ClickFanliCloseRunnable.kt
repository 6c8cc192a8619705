/*
 * Closing the rebate double-up dialog drops the pending red packet, which runs its stored close
 * function, and then resumes radar scanning.
 */
package com.syvetor.drama.play

/**
 * 返利红包翻倍弹窗关闭：放弃该红包，继续扫描
 */
class ClickFanliCloseRunnable(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : () -> Unit {
    override fun invoke() {
        radarView.clearCurrentRedPacket()
        radarView.resumeRadar()
    }
}
