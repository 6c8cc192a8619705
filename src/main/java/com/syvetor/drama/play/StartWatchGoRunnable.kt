/*
 * Does the same three steps as the close handler, for the dialog's button. It requests balance
 * info with ShowBalanceNumCallback(radarView, awardVal), clears the current packet with the close
 * function, then resumes the radar.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.datacenter.DataCenter

/**
 * 返利到账弹窗点击按钮：播放余额增加动画，继续扫描
 */
class StartWatchGoRunnable(
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val awardVal: String
) : (IntArray?) -> Unit {
    override fun invoke(position: IntArray?) {
        DataCenter.getInstance().getBalanceInfo(ShowBalanceNumCallback(radarView, awardVal))
        radarView.clearCurrentRedPacket(showRadarRedPacketsDialogCloseFun)
        radarView.resumeRadar()
    }
}
