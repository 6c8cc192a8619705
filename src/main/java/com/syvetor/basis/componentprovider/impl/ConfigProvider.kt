/*
 * The SDK provider comes in through the constructor, while AppConfigManager and AppPrefs are
 * looked up as singletons on every call, so no result is cached here.
 */
package com.syvetor.basis.componentprovider.impl

import android.content.Context
import com.syvetor.basis.componentprovider.IConfigProvider
import com.syvetor.basis.componentprovider.ISdkProvider
import unnamed.AppConfigManager
import unnamed.AppPrefs

/**
 * 配置与开关：账号配置取自 AppConfigManager，业务模式取自 AppPrefs，服务端开关取自基础 SDK
 */
class ConfigProvider(private val sdkProvider: ISdkProvider) : IConfigProvider {

    override fun isCaseNumberEnabled(): Boolean = sdkProvider.isCaseNumberEnabled()

    /**
     * Fetches only while getAppConfig returns null, and passes no callback, so no caller is told
     * when the fetch finishes.
     */
    override fun checkConfig() {
        if (AppConfigManager.getInstance().getAppConfig() == null) {
            AppConfigManager.getInstance().fetchConfig(null)
        }
    }

    /**
     * Unlike checkConfig, this refreshes whether or not a config is already cached.
     */
    override fun load(context: Context) {
        AppConfigManager.getInstance().refreshConfig()
    }

    override fun isEnabled(): Boolean = AppPrefs.getInstance().isFeatureEnabled()

    override fun isSwitchOn(key: String?): Boolean = sdkProvider.isSwitchOn(key)

    /** 没有调试覆盖：按设备实际检测 */
    override fun getEmulatorOverride(): Boolean? = null

    override fun getVersionConfig(): IConfigProvider.VersionConfig {
        return IConfigProvider.VersionConfig(sdkProvider.getClassifyType())
    }
}
