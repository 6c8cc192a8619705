/*
 * Stand-in for the host base SDK (the ad/statistics SDK that the app initialises and that
 * supplies channel groups, device identifiers, H5 common parameters and server switches)
 * behind ComponentManager.getSdkProvider()/getInitComponent()/getStartupProvider()/
 * getLaunchProvider()/getStatisticsProvider(). Nothing is reachable in this build: lifecycle
 * calls record nothing, values are empty and every server switch is off.
 */
package com.syvetor.hostservice

import android.app.Application
import com.syvetor.basis.componentprovider.ISdkProvider
import unnamed.InitConfig

class HostSdkStandIn : ISdkProvider {

    override fun preInit(application: Application?, beforeAgreement: Boolean) {
    }

    override fun init(application: Application?, config: InitConfig?) {
    }

    override fun init(config: InitConfig?) {
    }

    override fun init(application: Application?) {
    }

    override fun launch(application: Application?, config: InitConfig?) {
    }

    override fun setTestDeviceId(deviceId: String?) {
    }

    override fun getSDKVersionCode(): Int = 0

    override fun getSDKVersionName(): String = ""

    override fun openApp() {
    }

    override fun refreshLogin() {
    }

    override fun resume() {
    }

    override fun initialize() {
    }

    override fun notifyAppStarted() {
    }

    override fun getCommonParams(): String = ""

    override fun getChannelGroupId(): String? = null

    override fun getGlobalChannel(): String? = null

    override fun getPrimaryIdentifier(): String? = null

    override fun getSecondaryIdentifier(): String? = null

    override fun getOrderId(): String? = null

    override fun getAccountId(): String? = null

    override fun isSwitchOn(key: String?): Boolean = false

    override fun isCaseNumberEnabled(): Boolean = false

    override fun getClassifyType(): String = ""
}
