/*
 * Implements IAppProvider as a facade that forwards each query to the SDK provider, the user
 * provider or the main business service, looked up through ComponentManager.instance. The only
 * state it keeps is the launch activity name, held in a volatile field so that a value set on one
 * thread is seen by readers on another.
 */
package com.syvetor.basis.componentprovider.impl

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.IAppProvider
import com.talratra.guang.debugtools.model.DebugModel

/**
 * 应用信息：用户部分取自用户服务，渠道/设备标识等取自基础 SDK
 */
class AppProvider : IAppProvider {

    @Volatile
    private var launchActivityName: String? = null

    /**
     * Declared as a getter rather than a stored reference, so ComponentManager.instance is read
     * again on every access.
     */
    private val manager: ComponentManager
        get() = ComponentManager.instance

    override fun getCommonParams(): String = manager.getSdkProvider().getCommonParams()

    override fun getChannelGroupId(): String? = manager.getSdkProvider().getChannelGroupId()

    override fun getGlobalChannel(): String? = manager.getSdkProvider().getGlobalChannel()

    override fun getUserId(): String? = manager.getUserProvider().getUserId()

    override fun userToken(): String? = manager.getUserProvider().getUserInfo().token

    override fun notifyAppStarted() {
        manager.getSdkProvider().notifyAppStarted()
    }

    override fun getLaunchActivityName(): String? = launchActivityName

    override fun setLaunchActivityName(name: String?) {
        launchActivityName = name
    }

    /** 没有调试覆盖：以用户实际的同意状态为准 */
    override fun getAgreementOverride(): Boolean? = null

    override fun getPrimaryIdentifier(): String? = manager.getSdkProvider().getPrimaryIdentifier()

    override fun getSecondaryIdentifier(): String? = manager.getSdkProvider().getSecondaryIdentifier()

    override fun getOrderId(): String? = manager.getSdkProvider().getOrderId()

    /**
     * Joins the registered ids with commas, so ids a and b give "a,b" and no ids give an empty
     * string.
     */
    override fun getComponentId(): String = manager.registeredComponentIds().joinToString(",")

    override fun getDebugModel(): DebugModel? = manager.getMainBusinessService().getDebugModel()
}
