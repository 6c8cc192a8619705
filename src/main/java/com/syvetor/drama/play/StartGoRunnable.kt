/*
 * Handles the claim button in the big red packet dialog. It runs goCallback and tells the radar
 * view about the big video. Then it has the radar view watch the packet, handing over the cache,
 * active flag, amount and close function.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/**
 * 大红包弹窗点击领取：收起红包，看视频领取返利
 */
class StartGoRunnable(
    private val goCallback: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val addBalance: String
) : (IntArray?) -> Unit {
    override fun invoke(position: IntArray?) {
        goCallback()
        radarView.notifyBigVideo()
        radarView.watchRedPacket(validCache, active, addBalance, showRadarRedPacketsDialogCloseFun)
    }
}
