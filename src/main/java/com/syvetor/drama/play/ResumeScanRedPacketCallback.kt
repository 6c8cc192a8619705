/*
 * Schedules the radar red-packet resume only when DataCenter holds a marker for the given record
 * file name; a null name does nothing.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter

object ResumeScanRedPacketCallback : (String?) -> Unit {
    override fun invoke(recordFileName: String?) {
        recordFileName?.let {
            if (DataCenter.instance.containsMarker(it)) {
                RadarRedPacketsCenter.instance.scheduleResume()
            }
        }
    }
}
