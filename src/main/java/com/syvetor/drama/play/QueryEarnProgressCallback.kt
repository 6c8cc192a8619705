/*
 * Hands a queried earn-progress result to the presenter's page as one red packet bean, preferring
 * the progress packet over the radar packet.
 */
package com.syvetor.drama.play

import unnamed.EarnProgressResult

/**
 * 查询金币进度成功回调
 */
internal class QueryEarnProgressCallback(
    private val presenter: DramaPlayPresenter
) : (EarnProgressResult?) -> Unit {
    override fun invoke(data: EarnProgressResult?) {
        if (data != null) {
            // When both packets are set, only the progress one is applied; a null result, no
            // packets or a null page changes nothing.
            if (data.progressRedpack != null) {
                presenter.page?.applyProgressRedpackBean(data.progressRedpack)
            } else if (data.radarRedpack != null) {
                presenter.page?.applyRadarRedpackBean(data.radarRedpack)
            }
        }
    }
}
