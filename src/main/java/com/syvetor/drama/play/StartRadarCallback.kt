/*
 * Runs with a position and two callbacks when the radar yields a big red packet. It sets up the
 * big-view dialog with the amount, go and close handlers wrapping those callbacks, and the
 * position. It then reports success, pauses the radar and shows the dialog. Handlers are set
 * before show, so the dialog never appears without them.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

class StartRadarCallback(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit
) : (IntArray, () -> Unit, () -> Unit) -> Unit {


    override fun invoke(
        xy: IntArray,
        closeCallback: () -> Unit,
        goCallback: () -> Unit
    ) {
        // 显示大红包对话框，传递参数
        radarView.bigViewDialogOf.setAddBalance(addBalance)
        radarView.bigViewDialogOf.setGoRunnable(
            StartGoRunnable(
                goCallback = goCallback,
                radarView = radarView,
                validCache = validCache,
                active = active,
                showRadarRedPacketsDialogCloseFun=showRadarRedPacketsDialogCloseFun,
                addBalance = addBalance
            )
        )
        radarView.bigViewDialogOf.setCloseRunnable(
            StartCloseRunnable(
                closeCallback = closeCallback,
                radarView = radarView,
                showRadarRedPacketsDialogCloseFun = showRadarRedPacketsDialogCloseFun,
                addBalance = addBalance,
                validCache = validCache,
                active = active,
            )
        )
        // xy is passed through unchanged to position the dialog.
        radarView.bigViewDialogOf.xy(xy)

        // The success listener is optional and is skipped when null. It receives the amount, the
        // cache value as text and the active flag.
        radarView.onSuccessCallback?.invoke(addBalance,
            validCache.value.toString(), active)
        radarView.pauseRadar()
        radarView.bigViewDialogOf.show()
    }
}
