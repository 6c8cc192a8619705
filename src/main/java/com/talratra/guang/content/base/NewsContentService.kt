/*
 * Implements INewsProvider on top of a BaiduModule, which init must set up first using the debug
 * channel id. requestNewsTabs first fetches the content position config from the server through
 * ContentNetworkController, then has the module load channel ids and passes them to the caller.
 * requestNewsFragment builds a config locally instead, and hands back the module's fragment
 * together with a Runnable that starts its data load.
 */
package com.talratra.guang.content.base

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.syvetor.basis.componentprovider.INewsProvider
import com.talratra.guang.content.baidu.BaiduModule
import com.talratra.guang.content.base.model.ContentConfig
import com.talratra.guang.content.base.network.ContentNetworkController
import unnamed.DataRequester
import unnamed.DebugConfig
import unnamed.InfoLoadListener
import unnamed.InfoLoader
import unnamed.InfoParams
import unnamed.InitConfig2
import unnamed.NewsRequest

/**
 * 资讯内容服务：由百度资讯模块提供频道列表与频道页面
 */
class NewsContentService : INewsProvider {

    private val module = BaiduModule()

    fun init(application: Application) {
        module.init(application, InitConfig2.builder().withAppId(DebugConfig.channelId()).build())
    }

    /**
     * The callback gets the channel id list on success, and null both when the config fetch fails
     * and when the module reports a load error, so the caller cannot tell the two failures apart.
     */
    override fun requestNewsTabs(context: Context, request: NewsRequest, callback: (List<*>?) -> Unit) {
        val params = InfoParams()
        params.configKey = request.key
        params.loadListener = object : InfoLoadListener {
            override fun onLoaded(loader: InfoLoader?, channelIds: List<String>?) {
                callback(channelIds)
            }

            override fun onLoadedError(message: String?) {
                callback(null)
            }
        }
        // The module load starts only after the server config arrives. The success and error
        // callbacks are posted to the main thread by ContentNetworkController.
        ContentNetworkController(context).getContentConfig(request.key)
            .setSuccessCallback { config -> module.loadInfo(context, params, config) }
            .setErrorCallback { callback(null) }
            .execute()
    }

    override fun requestNewsFragment(
        context: Context,
        contentPosId: String?,
        channel: String?,
        needRefresh: Boolean,
        style: Int,
        callback: (Fragment, Runnable) -> Unit
    ) {
        val config = ContentConfig()
        config.contentPosId = contentPosId
        config.channelIds = listOfNotNull(channel)
        // A null or non-numeric channel gives 0; for example "1022" gives 1022 and "abc" gives 0.
        // A null channel also leaves channelIds empty.
        config.channelId = channel?.toIntOrNull() ?: 0
        val params = InfoParams()
        params.configKey = contentPosId
        val fragment = module.createLoader(context, params, config).fragment
        // The Runnable does nothing if the fragment is not a DataRequester. The caller chooses
        // when to run it.
        callback(fragment, Runnable { (fragment as? DataRequester)?.requestData() })
    }
}
