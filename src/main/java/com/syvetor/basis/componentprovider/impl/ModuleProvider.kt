/*
 * Initializes modules with the Application from AppUtils2: initPangle runs first, and the news
 * component is initialized only when it is a NewsContentService; otherwise that step is skipped
 * without error.
 */
package com.syvetor.basis.componentprovider.impl

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.IModuleProvider
import com.talratra.guang.content.base.NewsContentService
import unnamed.AppUtils2

/**
 * 业务模块初始化：穿山甲内容 SDK 与百度资讯模块
 */
class ModuleProvider : IModuleProvider {

    override fun initModules() {
        val application = AppUtils2.getApplication()
        ComponentManager.instance.getThirdGGSdkService().initPangle(application)
        (ComponentManager.instance.getNewsComponent() as? NewsContentService)?.init(application)
    }
}
