/*
 * After a play attempt, tracks a drama event only on success. A null config or null statistics
 * makes the comparison false, so the event is skipped.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.SensorsTracker

internal class OnVideoPlayCallback(val activity: DramaPlayActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            if (DataCenter.instance.cachedConfig?.userStatistics?.totalViewEpisode == 0) {
                // 尚未看过剧集的用户才上报
                SensorsTracker.trackDramaEvent(activity.dramaItem)
            }
        }
    }
}
