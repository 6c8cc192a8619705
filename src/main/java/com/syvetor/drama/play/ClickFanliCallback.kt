/*
 * Turns a reward amount into the double-it dialog. The amount and close and watch-video handlers
 * carrying it are set first, then the optional string listener is told, the radar pauses and the
 * dialog shows.
 */
package com.syvetor.drama.play

class ClickFanliCallback(
    private val radarView: RadarRedPacketsView) : (String) -> Unit {

    override fun invoke(addBalance: String) {

        // 显示翻倍对话框
        radarView.doubleItDialogOf.setAddBalance(addBalance)
        radarView.doubleItDialogOf.setCloseRunnable(
            ClickFanliCloseRunnable(
                radarView = radarView,
                addBalance = addBalance,
            )
        )
        radarView.doubleItDialogOf.setWatchVideoRunnable(
            ClickFanliWatchRunnable(
                radarView = radarView,
                addBalance = addBalance
            )
        )

        radarView.onStringCallback?.invoke(addBalance)
        radarView.pauseRadar()
        radarView.doubleItDialogOf.show()
    }
}
