/*
 * Every other IMainBusinessService member is left abstract, and a subclass that overrides
 * onAppLeave without calling super loses the flush.
 */
package com.syvetor.basis.componentprovider.main

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 主业务服务基类：应用退到后台时把神策埋点队列立即上报
 */
abstract class SensorMainBusinessService : IMainBusinessService {

    override fun onAppLeave() {
        SensorsDataAPI.sharedInstance().flush()
    }
}
