/*
 * Exposes news, draw, drama and Ks drama content as a provider behind the IThirdGGSdkService
 * interfaces, with nearly every method handing off to the PangleContentADHelper singleton. That
 * helper holds the loaders, pages and widgets. This class only adds null guards and assembles
 * configuration. The two news-tab methods rewrite the channel list on the caller's
 * ContentPosParams, build a ContentConfig from it, send a HummerTracker event and then ask the
 * helper for the widget. initPangle sets up both the helper and the ad SDK, and it does nothing
 * when the feature flag is off or the context is null.
 */
package com.hh.pangle.provider

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.dp.DPUpdate
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.center.PangleContentADHelper
import com.talratra.guang.content.base.model.ContentConfig
import unnamed.AdSdkInitializer
import unnamed.AppConfig4
import unnamed.AppPrefs
import unnamed.AppUtils2
import unnamed.ContentPosParams
import unnamed.DebugConfig
import unnamed.DramaDetailListener
import unnamed.DramaScript
import unnamed.DramaWidget
import unnamed.DrawWidgetFactory
import unnamed.HummerTracker
import unnamed.InitConfig2
import unnamed.StringDecoder
import unnamed.TubeInfo
import kotlin.Function2 as TwoArgFunction
import unnamed.WidgetCallbacks

/**
 * The ARouter path lets callers look this provider up by string instead of by class, and one
 * instance serves all five service interfaces.
 */
@Route(path = "/thridAd/provider/thridAdSdk")
class ThirdGGSdkService : IThirdGGSdkService, IThirdGGSdkService.NewsService,
    IThirdGGSdkService.DrawService, IThirdGGSdkService.DramaKSService,
    IThirdGGSdkService.DramaService {

    override fun onSyncChanged(context: Context?, componentType: Long) {
    }

    override fun init(context: Context?) {
    }

    override fun initPangle(context: Context?) {
        // Both the feature flag and a non-null context are required, and if either check fails
        // neither the content helper nor the ad SDK is set up here.
        if (AppPrefs.getInstance().isFeatureEnabled() && context != null) {
            PangleContentADHelper.instance.initPangleContent(context)
            // The builder takes its app id from DebugConfig.channelId(), and the SDK is given the
            // application from AppUtils2, not the caller's context.
            val config = InitConfig2.builder().withAppId(DebugConfig.channelId()).build()
            AdSdkInitializer.init(AppUtils2.getApplication(), config)
        }
    }

    override fun requestKsDramaByIds(context: Context, dramaId: Long, episodeIds: List<Long>, callback: ((List<TubeInfo?>?) -> Unit)?) {
        PangleContentADHelper.instance.requestKsDramaList(context, dramaId, episodeIds, callback)
    }

    override fun stopKsLoader() {
        PangleContentADHelper.instance.stopKsLoader()
    }

    override fun getSdkType(): Int {
        return 3010001
    }

    override fun getSdkName(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getSdkTag(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun setPersonalRec(value: Boolean) {
        // The flag lives in DPUpdate, so getPersonRec reads back whatever was last stored there
        // rather than a field of this class.
        DPUpdate.setPersonalRec(value)
    }

    override fun getPersonRec(): Boolean {
        return DPUpdate.getPersonRec()
    }

    override fun registerComponent() {
        // Takes whatever component ComponentManager reports as current and registers it under the
        // fixed componentId from the companion object.
        val component = ComponentManager.instance.currentComponent()
        ComponentManager.instance.registerComponent(component, componentId)
    }

    override fun createKsPage(
        context: Context?,
        dramaId: Long,
        page: Int,
        pageSize: Int,
        listener: GZKsContentPage.TubeChannelListener
    ): GZKsContentPage.Page {
        return PangleContentADHelper.instance.createKsContentPage(context, dramaId, page, pageSize, listener)
    }

    override fun openNewsTab(
        context: Context?,
        targetId: String?,
        constraintConfig: ContentPosParams?,
        callback: ((Fragment?) -> Unit)?
    ) {
        // If any of the three is null, the method returns without invoking callback, so the caller
        // never receives a Fragment, not even a null one.
        if (context == null || targetId == null || callback == null) {
            return
        }
        // Restrict the content position to the requested channel only
        val filter = constraintConfig?.also {
            // This writes into the caller's own ContentPosParams, so for targetId "7" its
            // channelIds is ["7"] after the call. When constraintConfig is null, filter is null
            // and no channel list is set.
            it.channelIds = arrayListOf(targetId)
        }
        // The config must be built after the channel list is assigned, because buildContentConfig
        // copies channelIds at that moment.
        val contentConfig = buildContentConfig(filter)
        // The tracker and the helper receive the same ContentConfig object, so the event describes
        // exactly the config the widget is built from.
        HummerTracker.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withConfig(contentConfig)
            .send()
        PangleContentADHelper.instance.buildNewsOneTabWidget(
            context,
            targetId,
            contentConfig,
            callback
        )
    }

    override fun loadKsDramaPage(context: Context, id1: Long, id2: Long, callback: ((TubeInfo?) -> Unit)?) {
        PangleContentADHelper.instance.requestKsTube(context, id1, id2, callback)
    }

    override fun resetKsLoader() {
        PangleContentADHelper.instance.resetKsLoader()
    }

    override fun releaseKsResources() {
        PangleContentADHelper.instance.releaseKsResources()
    }

    override fun showDrawWidget(
        context: Context?,
        showIntrude: Boolean,
        stage: Int,
        callbacks: WidgetCallbacks,
        navigator: TwoArgFunction<in Fragment, in WidgetCallbacks.Handler, Unit>?
    ) {
        // callbacks is non-null by type, so only context and navigator are checked, and if either
        // is null no widget is built.
        if (context == null || navigator == null) {
            return
        }
        PangleContentADHelper.instance.buildDrawWidget(context, showIntrude, stage, callbacks, navigator)
    }

    override fun openNewsTabs(context: Context?, constraintConfig: ContentPosParams?, block: ((Fragment?) -> Unit)?) {
        if (context == null || block == null) {
            return
        }
        // No channel restriction: all channels are shown as tabs
        val filter = constraintConfig?.also {
            // A fresh empty list replaces any channels the caller had set, again changing the
            // caller's object in place.
            it.channelIds = ArrayList()
        }
        val contentConfig = buildContentConfig(filter)
        HummerTracker.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withConfig(contentConfig)
            .send()
        PangleContentADHelper.instance.buildNewsTabsWidget(context, contentConfig, block)
    }

    override fun buildKsRecommendPage(
        source: TubeInfo?,
        interactConfig: GZKsContentPage.PageListener?,
        layout: GZKsContentPage.VideoListener?,
        eventListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return PangleContentADHelper.instance.createContentPage(source, interactConfig, layout, eventListener)
    }

    override fun loadDrawWidget(fragment: Fragment, showIntrude: Boolean, defaultStage: Int) {
        // Unlike showDrawWidget, this builds through DrawWidgetFactory directly instead of the
        // helper, and it loads into the given fragment at once.
        DrawWidgetFactory.create(fragment, showIntrude, defaultStage)
            .load()
    }

    override fun showDramaDetail(
        context: Context,
        script: DramaScript,
        stage: Int,
        subStage: Int,
        widgetCallbacks: View.OnClickListener?,
        callbacks: DramaDetailListener?,
        block: (DramaWidget?) -> Unit
    ) {
        PangleContentADHelper.instance.createDramaDetail(
            context,
            script,
            stage,
            subStage,
            widgetCallbacks,
            callbacks,
            block
        )
    }

    override fun requestAllDramaPaged(context: Context, page: Int, stage: Int, block: (List<DramaScript?>?) -> Unit) {
        // Goes to the helper's requestAllDrama overload that takes page and stage, and the
        // parameterless overload is used by requestAllDrama below.
        PangleContentADHelper.instance.requestAllDrama(context, page, stage, block)
    }

    override fun requestDramaPage(
        context: Context,
        subStage: Long,
        page: Int,
        callbacks: Int,
        block: (List<TubeInfo?>?) -> Unit
    ) {
        PangleContentADHelper.instance.requestDramaPage(context, subStage, page, callbacks, block)
    }

    override fun requestDrama(context: Context, subStage: Long, block: (DramaScript?) -> Unit) {
        PangleContentADHelper.instance.requestDrama(context, subStage, block)
    }

    override fun requestAllDrama(context: Context, block: (List<DramaScript?>?) -> Unit) {
        PangleContentADHelper.instance.requestAllDrama(context, block)
    }

    override fun requestKsDramaList(context: Context, subStage: List<Long>, block: ((List<DramaScript?>?) -> Unit)) {
        // Routed to the helper's list overload of requestDrama, which yields DramaScript items,
        // whereas requestKsDrama below yields TubeInfo items.
        PangleContentADHelper.instance.requestDrama(context, subStage, block)
    }

    override fun requestKsDrama(context: Context, subStage: Long, block: ((List<TubeInfo?>?) -> Unit)?) {
        PangleContentADHelper.instance.requestKsDrama(context, subStage, block)
    }

    /**
     * Copies the position id, name, channel list and session id from posConfig, and each of these
     * is null when posConfig is null. prdId always comes from AppConfig4 whatever the input.
     */
    private fun buildContentConfig(posConfig: ContentPosParams?): ContentConfig {
        return ContentConfig().apply {
            contentPosId = posConfig?.posId
            contentPosName = posConfig?.posName
            prdId = AppConfig4.prdId
            channelIds = posConfig?.channelIds
            setSessionId(posConfig?.sessionId)
        }
    }

    companion object{
        /**
         * Fixed id under which registerComponent files the current component.
         */
        private const val componentId = 1000006
    }
}
