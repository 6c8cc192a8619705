/*
 * Lazily created singleton that sends Sensors Data close and end events for an AdLoader2, where
 * the close event can carry a slot id. Every public method goes through track, which builds the
 * property object, adds ad info when present, and catches any Exception, so a reporting failure is
 * printed instead of reaching the caller.
 */
package com.syvetor.basis.statistics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import unnamed.AdLoader2

/**
 * H5 广告组件的神策埋点：组件关闭、播放结束
 */
class SensorsMustangAD private constructor() {

    fun reportClose(component: AdLoader2?) {
        track(EVENT_CLOSE, component, null)
    }

    fun reportEnd(component: AdLoader2?) {
        track(EVENT_END, component, null)
    }

    fun reportCloseWithSlot(component: AdLoader2?, slotId: String?) {
        track(EVENT_CLOSE, component, slotId)
    }

    private fun track(event: String, component: AdLoader2?, slotId: String?) {
        // A null component sends no event at all.
        if (component == null) {
            return
        }
        try {
            val properties = JSONObject()
            // When params or positionId is null, JSONObject.put with a null value leaves
            // ad_position out of the event.
            properties.put(KEY_POSITION, component.params?.positionId)
            if (slotId != null) {
                properties.put(KEY_SLOT, slotId)
            }
            val info = component.adInfo
            if (info != null) {
                properties.put(KEY_SOURCE, info.sourceName)
                properties.put(KEY_ECPM, info.ecpm)
            }
            SensorsDataAPI.sharedInstance().track(event, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val EVENT_CLOSE = "AdComponentClose"
        private const val EVENT_END = "AdComponentEnd"
        private const val KEY_POSITION = "ad_position"
        private const val KEY_SLOT = "ad_slot"
        private const val KEY_SOURCE = "ad_source"
        private const val KEY_ECPM = "ad_ecpm"

        private val sInstance by lazy { SensorsMustangAD() }

        @JvmStatic
        fun getInstance(): SensorsMustangAD = sInstance
    }
}
