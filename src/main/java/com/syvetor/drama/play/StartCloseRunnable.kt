/*
 * Handles closing the big red packet dialog. It runs the caller's close callback and keeps the
 * packet in the radar view with addBalance. Then it runs the dialog-close function and resumes the
 * radar.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/**
 * 大红包弹窗关闭：红包飞回留作返利红包，扫描继续
 */
class StartCloseRunnable(
    private val closeCallback: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val addBalance: String,
    private val validCache: ValidCache,
    private val active: Boolean
) : (IntArray?) -> Unit {
    override fun invoke(position: IntArray?) {
        closeCallback()
        radarView.keepRedPacket(addBalance)
        showRadarRedPacketsDialogCloseFun()
        // Resuming comes last, so scanning restarts only after the packet is kept and the
        // dialog-close work has run.
        radarView.resumeRadar()
    }
}
