package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.impl.AppProvider
import com.syvetor.basis.componentprovider.impl.ConfigProvider
import com.syvetor.basis.componentprovider.impl.InitController
import com.syvetor.basis.componentprovider.impl.ModuleProvider
import com.syvetor.basis.componentprovider.impl.StateProvider
import com.syvetor.basis.componentprovider.impl.ThreadProvider
import com.syvetor.basis.componentprovider.impl.UserProvider
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.push.IPushService
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.hostservice.AdNetworkStandIn
import com.syvetor.hostservice.DeviceIdStandIn
import com.syvetor.hostservice.HostSdkStandIn
import com.syvetor.hostservice.PaymentStandIn
import com.syvetor.hostservice.PushStandIn
import com.talratra.guang.content.base.NewsContentService
import java.util.concurrent.ConcurrentHashMap

/**
 * 组件服务的统一入口：业务模块通过它取得各项服务。
 * 业务服务（主业务、三方内容 SDK）经 ARouter 路由取得；应用自身的服务由 impl 包实现；
 * 广告、支付、推送、设备标识、基础 SDK 等宿主服务由替身实现（见 com.syvetor.hostservice）。
 */
class ComponentManager private constructor() {

    private val appProviderImpl: IAppProvider by lazy { AppProvider() }
    private val configProviderImpl: IConfigProvider by lazy { ConfigProvider(sdkProviderImpl) }
    private val userProviderImpl: IUserProvider by lazy { UserProvider() }
    private val initControllerImpl: IInitController by lazy { InitController() }
    private val mainThreadProvider: IThreadProvider by lazy { ThreadProvider(true, initControllerImpl) }
    private val workThreadProvider: IThreadProvider by lazy { ThreadProvider(false, initControllerImpl) }
    private val stateProviderImpl: IStateProvider by lazy { StateProvider() }
    private val moduleProviderImpl: IModuleProvider by lazy { ModuleProvider() }
    private val sdkProviderImpl: ISdkProvider by lazy { HostSdkStandIn() }
    private val adProviderImpl: IAdProvider by lazy { AdNetworkStandIn() }
    private val mdidProviderImpl: IMdidProvider by lazy { DeviceIdStandIn() }
    private val pushServiceImpl: IPushService by lazy { PushStandIn() }
    private val payService: ISyhInnerBuyService by lazy { PaymentStandIn() }
    private val newsProvider: INewsProvider by lazy { NewsContentService() }
    private val resultCodes = ResultCodes()

    private val components = ConcurrentHashMap<Int, Long>()
    @Volatile
    private var componentType = 0L

    // ---------- 经路由取得的业务服务 ----------

    fun getMainBusinessService(): IMainBusinessService {
        return ARouter.getInstance().build(MAIN_BUSINESS_PATH).navigation() as IMainBusinessService
    }

    fun getThirdGGSdkService(): IThirdGGSdkService {
        return ARouter.getInstance().build(THIRD_SDK_PATH).navigation() as IThirdGGSdkService
    }

    fun getDramaService(): IThirdGGSdkService.DramaService = getThirdGGSdkService() as IThirdGGSdkService.DramaService

    fun getDramaProvider(): IThirdGGSdkService.DramaService = getDramaService()

    fun getDramaKSService(): IThirdGGSdkService.DramaKSService = getThirdGGSdkService() as IThirdGGSdkService.DramaKSService

    fun ksContentPageProvider(): IThirdGGSdkService.DramaKSService = getDramaKSService()

    fun getContentProvider(): IThirdGGSdkService.NewsService = getThirdGGSdkService() as IThirdGGSdkService.NewsService

    fun getNewsComponent(): INewsProvider = newsProvider

    // ---------- 应用信息 ----------

    fun getAppProvider(): IAppProvider = appProviderImpl

    fun getAppService(): IAppProvider = appProviderImpl

    fun getAppComponent(): IAppProvider = appProviderImpl

    fun getAppInfoProvider(): IAppProvider = appProviderImpl

    fun getComponentProvider(): IAppProvider = appProviderImpl

    fun getOrderProvider(): IAppProvider = appProviderImpl

    // ---------- 配置与开关 ----------

    fun getConfigProvider(): IConfigProvider = configProviderImpl

    fun getSettings(): IConfigProvider = configProviderImpl

    fun getSettingComponent(): IConfigProvider = configProviderImpl

    fun getSwitchProvider(): IConfigProvider = configProviderImpl

    fun getEnvChecker(): IConfigProvider = configProviderImpl

    fun getRouterService(): IConfigProvider = configProviderImpl

    fun getResultCodes(): ResultCodes = resultCodes

    // ---------- 用户与账号 ----------

    fun getUserProvider(): IUserProvider = userProviderImpl

    fun getUserService(): IUserProvider = userProviderImpl

    fun getDataManager(): IUserProvider = userProviderImpl

    fun getAccountProvider(): IUserProvider = userProviderImpl

    fun getAccountService(): IUserProvider = userProviderImpl

    fun accountService(): IUserProvider = userProviderImpl

    fun getLoginProvider(): IUserProvider = userProviderImpl

    fun getSessionService(): IUserProvider = userProviderImpl

    // ---------- 线程 ----------

    fun getMainService(): IThreadProvider = mainThreadProvider

    fun getMainComponent(): IThreadProvider = mainThreadProvider

    fun getProvider(): IThreadProvider = mainThreadProvider

    fun getCoreService(): IThreadProvider = mainThreadProvider

    fun getThreadService(): IThreadProvider = workThreadProvider

    fun threadProvider(): IThreadProvider = workThreadProvider

    fun stubManager(): IThreadProvider = workThreadProvider

    // ---------- 前后台与初始化许可 ----------

    fun getStateProvider(): IStateProvider = stateProviderImpl

    fun getLifecycleProvider(): IStateProvider = stateProviderImpl

    fun getInitController(): IInitController = initControllerImpl

    fun getModuleProvider(): IModuleProvider = moduleProviderImpl

    // ---------- 宿主服务 ----------

    fun getSdkProvider(): ISdkProvider = sdkProviderImpl

    fun getInitComponent(): ISdkProvider = sdkProviderImpl

    fun getStartupProvider(): ISdkProvider = sdkProviderImpl

    fun getLaunchProvider(): ISdkProvider = sdkProviderImpl

    fun getStatisticsProvider(): ISdkProvider = sdkProviderImpl

    fun getAdProvider(): IAdProvider = adProviderImpl

    fun getAdComponent(): IAdProvider = adProviderImpl

    fun getSyhService(): IAdProvider = adProviderImpl

    fun getMdidProvider(): IMdidProvider = mdidProviderImpl

    fun getPushProvider(): IPushService = pushServiceImpl

    fun getPushService(): IPushService = pushServiceImpl

    fun getSyhInnerBuyService(): ISyhInnerBuyService = payService

    // ---------- 组件登记 ----------

    /** 已登记组件的 id */
    fun registeredComponentIds(): List<Int> = components.keys.sorted()

    /** 当前已登记组件的类型位 */
    fun currentComponent(): Long = componentType

    /** 登记组件：componentId 对应的组件以 component 类型位加入 */
    @Synchronized
    fun registerComponent(component: Long, componentId: Int) {
        components[componentId] = component
        componentType = componentType or component
    }

    /**
     * 结果码
     */
    class ResultCodes {
        fun getSuccessCode(): Int = 0
    }

    object Holder {
        @JvmStatic
        fun getInstance(): ComponentManager = Companion.getInstance()
    }

    companion object {
        const val MAIN_BUSINESS_PATH = "/main_business/service/main"
        const val THIRD_SDK_PATH = "/thridAd/provider/thridAdSdk"

        private val sInstance: ComponentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ComponentManager() }

        @get:JvmName("instanceValue")
        val instance: ComponentManager
            get() = sInstance

        @JvmStatic
        fun getInstance(): ComponentManager = sInstance

        @JvmStatic
        fun instance(): ComponentManager = sInstance

        @JvmStatic
        fun get(): ComponentManager = sInstance

        @JvmStatic
        fun getService(): ComponentManager = sInstance

        @JvmStatic
        fun getAdInternalService(): IAdProvider = sInstance.getAdProvider()
    }
}
