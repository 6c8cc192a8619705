package com.syvetor.main

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.main.view.SplashScreen
import unnamed.AppInitializer
import unnamed.AppStartupTask
import unnamed.DebugConfig
import unnamed.InitConfig

/**
 * 应用入口：登记应用上下文、初始化路由，再按 AppInitializer 的顺序启动
 * （onCreate -> setLaunchConfig；隐私同意后由 MainActivity 创建时 start()）
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        val startupTask = AppStartupTask(this)
        Utils.init(this)
        if (DebugConfig.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        loadRouteTables()
        ARouter.init(this)

        val initializer = AppInitializer.getInstance()
        initializer.onCreate()
        ComponentManager.instance.getAppProvider().setLaunchActivityName(SplashScreen::class.java.name)
        initializer.setLaunchConfig(InitConfig())
        startupTask.run()
    }

    companion object {
        /**
         * ARouter finds its generated route tables by scanning the APK's dex files; where there are none to scan (a
         * JVM host), the tables of this app and of arouter-api are handed to it by name, before ARouter.init (which looks
         * up its interceptor service in them; without it every activity route fails).
         */
        @JvmStatic
        fun loadRouteTables() {
            for (module in arrayOf("app", "arouterapi")) {
                val groups = HashMap<String, Class<out IRouteGroup>>()
                (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$module").newInstance() as IRouteRoot).loadInto(groups)
                groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
            }
        }
    }
}
