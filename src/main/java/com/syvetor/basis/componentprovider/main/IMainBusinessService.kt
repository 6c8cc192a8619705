/*
 * Contract that an ARouter IProvider implements for the main activity shell: it receives the
 * activity's lifecycle, intent and result events, builds the main fragment, and answers flag,
 * channel and config-parsing queries. StateProvider forwards foreground and background changes to
 * onAppEnter and onAppLeave, and AppProvider reads getDebugModel from it.
 * SensorMainBusinessService supplies a default onAppLeave.
 */
package com.syvetor.basis.componentprovider.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.talratra.guang.debugtools.model.DebugModel
import org.json.JSONObject
import unnamed.BooleanCallback
import unnamed.BusinessListener
import unnamed.CancelCallback
import unnamed.PageInfo
import unnamed.PermissionRequestListener
import unnamed.ServiceExtension

/**
 * 主页面外壳（MainActivity）所用的业务服务：主 Fragment、权限、前后台、配置解析等
 */
interface IMainBusinessService : IProvider {

    /**
     * 主 Fragment 创建完成的回调
     */
    interface FragmentCallback {
        /**
         * Receives the created fragment as a non-null LayoutBaseFragment.
         */
        fun onFragmentCreated(fragment: LayoutBaseFragment)
    }

    fun onMainActivityCreated(activity: Activity?, bundle: Bundle?)

    fun onMainActivityReady(activity: Activity?)

    fun onMainActivityResume(activity: Activity?)

    fun onMainActivityPause(activity: Activity?)

    fun onMainActivityIntent(activity: Activity?, intent: Intent?)

    fun onActivityResult(i: Int, i1: Int, intent: Intent?)

    fun onFragmentResult(i: Int, i1: Int, intent: Intent?)

    /**
     * The fragment is handed to callback rather than returned; createFragment returns one directly
     * and may return null.
     */
    fun loadMainFragment(activity: Activity?, pageInfo: PageInfo?, callback: FragmentCallback?)

    fun createFragment(pageInfo: PageInfo?): LayoutBaseFragment?

    fun requestPermission(listener: PermissionRequestListener?)

    fun applyTransparentStatusBar(activity: Activity)

    fun applyFullScreenBars(activity: Activity)

    /**
     * StateProvider.onAppForeground calls this, and StateProvider.onAppBackground calls
     * onAppLeave.
     */
    fun onAppEnter()

    fun onAppLeave()

    fun openLaunchPage(): Boolean

    fun initComponents()

    fun onInitStateChanged(duringInitialization: Boolean)

    fun isReady(): Boolean

    fun release()

    fun getFlavorLabel(): String

    fun getCancelCallback(): CancelCallback?

    fun getDeviceChannelFlag(): Boolean?

    fun getOptionalFlag(): Boolean?

    fun isWhitelistedChannel(): Boolean

    fun isBrandFlavorMatched(): Boolean

    fun isEntryAllowed(str: String?): Boolean

    fun isExtraModeEnabled(): Boolean

    fun isOptionEnabled(): Boolean

    fun needsExtraCheck(): Boolean

    fun shouldSkip(): Boolean

    fun runWithChoice(activity: Activity?, runnable: Runnable?, runnable1: Runnable?)

    fun runAfterCheck(activity: Activity, runnable: Runnable)

    fun getResultCallback(): BooleanCallback<Boolean>?

    fun getServiceExtension(): ServiceExtension?

    fun setBusinessListener(listener: BusinessListener?)

    /**
     * AppProvider.getDebugModel returns this value unchanged, null included.
     */
    fun getDebugModel(): DebugModel?

    fun resetTracking()

    /**
     * Each of the three parsers accepts a null JSONObject.
     */
    fun parseUserGroupConfig(jSONObject: JSONObject?)

    fun parseComplianceConfig(payload: JSONObject?)

    fun parseExtraConfig(jSONObject: JSONObject?)
}
