/*
 * Builds path strings for drama screens and opens them through ARouter, passing each path as a
 * string extra along with boolean flags. Path prefixes come from one of two places:
 * resolveBasePath, which picks the debug or release base by
 * DeviceInfoCollector.isSuffixMatchedThird(), or DeviceInfoCollector.getSuffix for the current
 * DebugConfig environment. The path properties are computed once, when the object is first used.
 * The app provider's common params, by contrast, are appended fresh on each call. jumpToWithDraw
 * and fuLiPage wait for the operate mode from OperateModeUtil before they choose a target.
 */
package com.syvetor.drama.constant

import android.app.Activity
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.web.DramaCommonWebView

import unnamed.AppConfig4
import unnamed.DebugConfig
import unnamed.DeviceInfoCollector
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

object DramaRouterPath {
    /**
     * These two must stay declared above basePath, webPath and mainPath. Those initializers call
     * resolveBasePath while the object is being set up, and Kotlin runs property initializers in
     * order, so a base path declared further down would still be null when read.
     */
    val releaseBasePath = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val debugBasePath = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val basePath = resolveBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val webPath = resolveBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AppConfig4.pathSuffix
    val mainPath = resolveBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AppConfig4.pathSuffix
    /**
     * The environment prefix is read once per property, at initialization, so a later change of
     * environment does not alter any of these values.
     */
    val profilePath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val shortVideoPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val livePath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val videoPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val dramaPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val loginPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val rewardPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val withdrawPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val taskPath = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 首页（个人主页）地址，福利页为该地址时上报活动状态
    fun getHomePath(): String = profilePath

    // 客服页地址
    fun getCustomerServicePath(): String = DeviceInfoCollector.getSuffix(DebugConfig.getEnvironment()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Returns the debug base when the suffix check matches, otherwise the release base. Every
     * property that uses it, basePath included, fixes this choice at initialization.
     */
    private fun resolveBasePath(): String {
        return if (DeviceInfoCollector.isSuffixMatchedThird()) {
            debugBasePath
        } else releaseBasePath
    }

    /**
     * Joins taskPath, a decoded segment and subtype with no checks, so an empty subtype leaves the
     * result ending in that segment.
     */
    fun buildTaskPath(subtype: String): String {
        return "$taskPath${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$subtype"
    }

    /**
     * An empty orderId opens withdrawPath alone, while a non-empty one is appended after a decoded
     * segment. In both cases the route gets the path string and a true flag.
     */
    fun navigateToReward(orderId: String) {
        val path = if (!TextUtils.isEmpty(orderId)) {
            "$withdrawPath${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$orderId"
        } else {
            withdrawPath
        }
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), path)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    /**
     * The result is basePath, a decoded segment, AppConfig4.pathSuffix, another decoded segment,
     * then the common params, which are read on each call rather than cached.
     */
    fun buildComponentPath(): String {
        return "$basePath${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                "${AppConfig4.pathSuffix}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                ComponentManager.getInstance().getAppProvider().getCommonParams()
    }

    /**
     * Mode 5 records the activity state and opens profilePath plus a segment, while any other mode
     * fetches user info first. With user info, the marker check is tried before the web withdraw
     * check, and if neither holds nothing opens.
     */
    fun jumpToWithDraw(activity: Activity?) {
        OperateModeUtil.instance.getOperateMode { operateMode ->
            if (operateMode == 5){
                SensorsEventTracker.trackActivityState()
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),profilePath+StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()),true)
                    .navigation()
            } else {
                DataCenter.instance.fetchUserInfo { userInfo ->
                    if (userInfo != null) {
                        if (DataCenter.instance.containsMarker(userInfo)) {
                            ARouter.getInstance()
                                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),rewardPath)
                                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()),true)
                                .navigation()
                        }else if(DataCenter.instance.needsWebWithdraw(userInfo)){
                            // openWithdraw runs only with a non-null activity, so passing null
                            // skips this branch silently.
                            activity?.let {
                                DramaCommonWebView.getInstance().openWithdraw(it)
                            }
                        }
                    } else {
                        // Missing user info sends the flow to loginPath instead of any withdraw
                        // target.
                        ARouter.getInstance()
                            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .withString(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                loginPath
                            )
                            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                            .navigation()
                    }
                }
            }
        }
    }

    /**
     * Reports a path through the callback instead of navigating. For example, mode 4 gives
     * livePath, mode 5 gives profilePath, and any other mode, such as 0 or 3, gives
     * shortVideoPath.
     */
    fun fuLiPage(callback: (String) -> Unit) {
        OperateModeUtil.instance.getOperateMode { operateMode ->
            when (operateMode) {
                4 -> {
                    callback(livePath)
                }

                5 -> {
                    callback(profilePath)
                }

                else -> {
                    callback(shortVideoPath)
                }
            }
        }
    }

    /**
     * Opens mainPath plus a decoded segment and the current common params, with a false flag
     * followed by a true flag.
     */
    fun navigateToMain() {
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                mainPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ComponentManager.getInstance()
                    .getAppProvider().getCommonParams()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    /**
     * Sends the same extras as navigateToMain. webPath and mainPath differ only in their middle
     * decoded segment, and both end in AppConfig4.pathSuffix.
     */
    fun navigateToWeb() {
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                webPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ComponentManager.getInstance()
                    .getAppProvider().getCommonParams()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }
}
