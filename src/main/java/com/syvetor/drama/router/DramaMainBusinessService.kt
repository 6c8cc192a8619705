/*
 * Implements the drama module's main business service, registered with ARouter at a route path and
 * driven by the host's main-activity hooks and app enter/leave events. openLaunchPage sets
 * buyJumpPending and a cancel callback. Running that callback clears the flag and retries the
 * in-app purchase jump. onAppEnter and onAppLeave flip inBackground and cancel or schedule a
 * delayed notification check on one main-looper handler. onMainActivityIntent stores an intent
 * extra that the next resume posts once as a sticky EventBus event. JSON config parsing fills
 * UserGroupTestManager, whose values later gate the purchase jump.
 */
package com.syvetor.drama.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.innerbuy.DramaInnerBuyActivity
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.permission.DramaCheckPermissionActivity
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import com.talratra.guang.debugtools.model.DebugModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AppConfig4
import unnamed.AppPrefs
import unnamed.AppUsageStore
import unnamed.AppUtils2
import unnamed.BooleanCallback
import unnamed.BusinessListener
import unnamed.CancelCallback
import unnamed.ChannelReader
import unnamed.ComplianceReporter
import unnamed.ConfigInitializer
import unnamed.DateUtils2
import unnamed.DeviceBrandChecker
import unnamed.MainThread
import unnamed.MainTransitEvent
import unnamed.PageInfo
import unnamed.PermissionRequestListener
import unnamed.SensorsTracker
import unnamed.ServiceExtension
import unnamed.StringDecoder
import unnamed.WindowFlagUtils

@Route(path = "/main_business/service/main")
class DramaMainBusinessService : SensorMainBusinessService() {
    /**
     * Filled from the main activity's intent in onMainActivityIntent and read by postPendingExtra;
     * while null, nothing is posted.
     */
    private var pendingExtra: String? = null
    /**
     * Set true by onAppEnter and false by onAppLeave; the delayed check in
     * showNotificationIfBackground acts only while it is false.
     */
    private var inBackground = false
    /**
     * While true, tryJumpToInnerBuy returns at once; openLaunchPage sets it and resetPendingJump
     * clears it.
     */
    private var buyJumpPending = false
    /**
     * Limits onMainActivityResume to one post of pendingExtra per intent; onMainActivityIntent
     * resets it to allow the next post.
     */
    private var stickyPosted = false
    /**
     * Created only by openLaunchPage and returned by getCancelCallback; running it calls
     * resetPendingJump, which nulls this field so a later openLaunchPage builds a new callback.
     */
    private var cancelTask: CancelCallback? = null
    /**
     * removeCallbacksAndMessages(null) on this handler clears every queued message, so it should
     * only carry the delayed notification check.
     */
    private val notifyMaxHandler by lazy { Handler(Looper.getMainLooper()) }
    override fun init(context: Context?) {

    }

    /**
     * Notification management is started only when the feature flag is on, then the launch history
     * decides the new-user flag.
     */
    override fun onMainActivityReady(activity: Activity?) {

        if (AppPrefs.getInstance().isFeatureEnabled) {
            DramaNotificationManagement.getInstance().init()
        }

        // 处理新用户标识：历史有启动记录则判为老用户(IsNewUser=false)，本次启动结束后再写入
        val usageStore = AppUsageStore
        // The latest record is loaded before this launch is recorded; recording first would make
        // every launch, including the first, look like a returning user.
        val lastRecord = usageStore.loadLatestRecord()
        // A missing record or one with count 0 leaves the new-user flag untouched rather than
        // setting it to true.
        if (lastRecord != null && lastRecord.count > 0) {
            UserUtil.setNewUser(false)
        }
        usageStore.recordLaunch()
    }

    /**
     * Returns a decoded label only when the build flavor equals one decoded flavor name, otherwise
     * an empty string.
     */
    override fun getFlavorLabel(): String {
        if (AppConfig4.flavor == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return ""
    }

    override fun getCancelCallback(): CancelCallback? {
        return cancelTask
    }

    /**
     * Yields true or null, and no path here returns false. For product code 274, one flavor is
     * checked and a channel-group-two device gives true. Product code 275 compares three flavors
     * in order. Any other product code, flavor or device gives null.
     */
    override fun getDeviceChannelFlag(): Boolean? {
        if (AppConfig4.productCode == 274) {
            if (AppConfig4.flavor == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                if (DeviceBrandChecker.isChannelGroupTwo(AppUtils2.getApplication())) {
                    return true
                } else {
                    return null
                }
            }
        } else if (AppConfig4.productCode == 275) {
            when (AppConfig4.flavor) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> if (DeviceBrandChecker.isChannelGroupTwo(AppUtils2.getApplication())) {
                    return true
                } else {
                    return null
                }

                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> if (DeviceBrandChecker.isChannelGroupTwo(AppUtils2.getApplication())) {
                    return true
                } else {
                    return null
                }

                // Unlike the two branches above, this flavor also returns true on
                // channel-group-one devices.
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> if (DeviceBrandChecker.isChannelGroupTwo(AppUtils2.getApplication())) {
                    return true
                } else if (DeviceBrandChecker.isChannelGroupOne(
                        AppUtils2.getApplication())) {
                    return true
                } else {
                    return null
                }

                else -> return null
            }
        }
        return null
    }

    /**
     * The channel read from the application is matched against five decoded names in order; the
     * first match returns true and the remaining names are not decoded.
     */
    override fun isWhitelistedChannel(): Boolean {
        return when (ChannelReader.getChannel(AppUtils2.getApplication())) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> true
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> true
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> true
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> true
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> true
            else -> false
        }
    }


    /**
     * Both a supported device brand and one specific flavor are required; the flavor is not
     * decoded when the brand check already fails.
     */
    override fun isBrandFlavorMatched(): Boolean {
        return DeviceBrandChecker.isSupportedBrand(AppUtils2.getApplication()) && AppConfig4.flavor == StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
    }


    override fun shouldSkip(): Boolean {

        return false
    }

    override fun runWithChoice(
        activity: Activity?,
        runnable: Runnable?,
        runnable1: Runnable?
    ) {

    }

    /**
     * A fragment reaches the caller only when ARouter navigation returns a LayoutBaseFragment; any
     * other result, including null, produces no callback.
     */
    override fun loadMainFragment(
        activity: Activity?,
        pageInfo: PageInfo?,
        callback: IMainBusinessService.FragmentCallback?
    ) {

        // With the feature flag on, pageInfo is ignored and one fixed route is loaded.
        if (AppPrefs.getInstance().isFeatureEnabled) {
            val target = ARouter.getInstance().build(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ).navigation()
            if (target is LayoutBaseFragment) {
                callback?.onFragmentCreated(target)
            }
        } else {
            if (pageInfo != null) {
                if (pageInfo.url != null) {
                    // A URL containing either decoded marker is opened through a fixed container
                    // route with the URL passed as a string extra; any other URL is parsed as a
                    // Uri and routed directly. A null pageInfo or URL gives no callback.
                    if (pageInfo.url!!.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ||
                        pageInfo.url!!.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        val target =
                            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).withString(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                pageInfo.url
                            ).navigation()
                        if (target is LayoutBaseFragment) {
                            callback?.onFragmentCreated(target)
                        }
                    } else {
                        val target =
                            ARouter.getInstance().build(Uri.parse(pageInfo.url)).navigation()
                        if (target is LayoutBaseFragment) {
                            callback?.onFragmentCreated(target)
                        }
                    }
                }
            }
        }

    }


    /**
     * The status bar is made visible before it is made transparent.
     */
    override fun applyTransparentStatusBar(activity: Activity) {
        BarUtils.setStatusBarVisibility(activity, true)
        BarUtils.transparentStatusBar(activity)

    }

    /**
     * The status bar is marked translucent and hidden, and the navigation bar is set to the white
     * color resource.
     */
    override fun applyFullScreenBars(activity: Activity) {
        WindowFlagUtils.setTranslucentStatusBar(activity)
        BarUtils.setStatusBarVisibility(activity, false)
        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff))

    }

    /**
     * When permission is still needed, onRequestStart fires before the request starts and the
     * rejected or allowed result is forwarded; otherwise only onAlreadyGranted is called.
     */
    override fun requestPermission(listener: PermissionRequestListener?) {
        if (DramaCheckPermissionActivity.needRequestPermission(AppUtils2.getApplication())) {
            listener?.onRequestStart()
            DramaCheckPermissionActivity.requestPermission(object : DramaCheckPermissionActivity.DramaPermissionCallback {
                override fun onRejected() {
                    listener?.onRejected()
                }

                override fun onAllowed() {
                    listener?.onAllowed()
                }
            })
        } else {
            listener?.onAlreadyGranted()
        }

    }

    override fun isReady(): Boolean {

        return true
    }

    override fun getResultCallback(): BooleanCallback<Boolean>? {

        return null
    }

    override fun getServiceExtension(): ServiceExtension? {

        return null
    }

    /**
     * The runnable runs at once on the caller's thread with no check before it.
     */
    override fun runAfterCheck(activity: Activity, runnable: Runnable) {
        runnable.run()

    }

    override fun needsExtraCheck(): Boolean {

        return false
    }

    override fun isOptionEnabled(): Boolean {

        return false
    }

    override fun onMainActivityPause(activity: Activity?) {

    }

    override fun onInitStateChanged(duringInitialization: Boolean) {

    }

    override fun release() {

    }

    override fun getDebugModel(): DebugModel? {

        return DramaDebug.createDebugModel()
    }

    override fun isExtraModeEnabled(): Boolean {

        return false
    }

    override fun onActivityResult(i: Int, i1: Int, intent: Intent?) {

    }

    /**
     * The builder is given the application and a decoded tag and built, and its result is not
     * kept; initialize runs only after build.
     */
    override fun initComponents() {
        ConfigInitializer.Builder(AppUtils2.getApplication())
            .setTag(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            .build()
        ConfigInitializer.initialize()
    }

    /**
     * The cancel callback is made once and kept until resetPendingJump clears it. Navigation is
     * queued 100 ms ahead, and the pending flag stops any purchase jump until that callback runs.
     * Always returns true.
     */
    override fun openLaunchPage(): Boolean {
        if (cancelTask == null) {
            cancelTask = CancelCallback { resetPendingJump(this) }
        }
        MainThread.postDelayed({ navigateToRoute() }, 100L)
        buyJumpPending = true
        return true
    }

    /**
     * A missing JSON or nested object returns early and leaves all ten groups unchanged. Otherwise
     * each slot is overwritten, and a missing key becomes an empty string. For example, a nested
     * object holding only the first key with "B" sets group one to "B" and the other nine to "".
     */
    override fun parseUserGroupConfig(jSONObject: JSONObject?) {
        val payload = jSONObject?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: return
        UserGroupTestManager.getInstance().setFirstTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setSecondTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setThirdTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setFourthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setFifthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setSixthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setSeventhTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setEighthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setNinthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
        UserGroupTestManager.getInstance().setTenthTestGroup(payload.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ""))
    }

    override fun parseExtraConfig(jSONObject: JSONObject?) {

    }

    override fun setBusinessListener(listener: BusinessListener?) {

    }

    override fun createFragment(pageInfo: PageInfo?): LayoutBaseFragment? {

        return null
    }

    override fun getOptionalFlag(): Boolean? {

        return null
    }

    /**
     * The argument is ignored; entry is allowed only while the feature flag is off.
     */
    override fun isEntryAllowed(str: String?): Boolean {
        return !AppPrefs.getInstance().isFeatureEnabled
    }

    /**
     * Any queued notification check is cancelled before the purchase jump is retried.
     */
    override fun onAppEnter() {
        inBackground = true
        notifyMaxHandler.removeCallbacksAndMessages(null)
        tryJumpToInnerBuy()
    }

    override fun resetTracking() {
        SensorsTracker.reset()
    }

    /**
     * super runs first. With the default-off setting, any earlier check is removed before a new
     * one is queued 5000 ms ahead, so at most one waits. The current time is saved in every case.
     */
    override fun onAppLeave() {
        super.onAppLeave()
        inBackground = false
        if (AppPrefs.getInstance().isDefaultOffSetting) {
            notifyMaxHandler.removeCallbacksAndMessages(null)
            notifyMaxHandler.postDelayed({ showNotificationIfBackground(this@DramaMainBusinessService) }, 5000L)
        }
        val now = System.currentTimeMillis()
        val timeText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils2.formatMillis(now)
        AppUsageStore.saveTimestamp(now)
    }

    /**
     * The work is posted instead of run inline, so postPendingExtra reads pendingExtra only when
     * the main looper reaches it. The flag is set at once, so later resumes before the next intent
     * post nothing.
     */
    override fun onMainActivityResume(activity: Activity?) {
        if (!stickyPosted) {
            Handler(Looper.getMainLooper()).post { postPendingExtra(this) }
            stickyPosted = true
        }
    }

    /**
     * The extra is read from activity.intent, not from the intent argument; resetting stickyPosted
     * lets the next resume post it.
     */
    override fun onMainActivityIntent(activity: Activity?, intent: Intent?) {
        stickyPosted = false
        pendingExtra = (activity?.intent)?.getStringExtra(StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ))
    }

    override fun onMainActivityCreated(activity: Activity?, bundle: Bundle?) {

    }

    override fun onFragmentResult(i: Int, i1: Int, intent: Intent?) {

    }

    /**
     * A missing nested object returns without any report. The switch defaults to true when its key
     * is absent. One of three decoded degrees is reported: flag on with switch on, flag on with
     * switch off, or flag off.
     */
    override fun parseComplianceConfig(payload: JSONObject?) {
        val cfg = payload?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: return
        UserGroupTestManager.getInstance().setFeatureSwitch(cfg.optBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true))
        if (AppPrefs.getInstance().isFeatureEnabled) {
            if (UserGroupTestManager.getInstance().isFeatureSwitchOn()) {
                ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } else {
                ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        } else {
            ComplianceReporter.reportComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }


    /**
     * The helpers take the service as a parameter because companion code has no instance of its
     * own.
     */
    companion object {
        private val LABEL = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * The flag is cleared before the retry; otherwise tryJumpToInnerBuy would return at its
         * first check.
         */
        private fun resetPendingJump(service: DramaMainBusinessService) {
            service.buyJumpPending = false
            service.cancelTask = null
            service.tryJumpToInnerBuy()
        }

        /**
         * Runs 5000 ms after onAppLeave and subscribes to cancel events only if no onAppEnter has
         * set inBackground to true in the meantime.
         */
        private fun showNotificationIfBackground(service: DramaMainBusinessService) {
            if (!service.inBackground) {
                DramaNotificationManagement.getInstance().subscribeCancelEvents()
            }
        }

        /**
         * Opens a decoded route with zero enter and exit animations.
         */
        private fun navigateToRoute() {
            ARouter.getInstance()
                .build(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                .withTransition(0, 0)
                .navigation()
        }

        /**
         * The event is posted as sticky, so a subscriber that registers later still gets the
         * latest MainTransitEvent.
         */
        private fun postPendingExtra(service: DramaMainBusinessService) {
            val payload = service.pendingExtra
            if (payload != null) {
                EventBus.getDefault().postSticky(MainTransitEvent(payload))
            }
        }
    }

    /**
     * Passes a chain of gates, several of them asynchronous: no pending launch jump, the
     * default-off setting, a member user, the group manager's approval, a failed one-second
     * refresh, enough time since the last sync, core service ready, and no purchase activity
     * already open. Failing any gate ends the attempt with no jump.
     */
    private fun tryJumpToInnerBuy() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (buyJumpPending) {
            return
        }
        if (AppPrefs.getInstance().isDefaultOffSetting) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            DataCenter.lazyInstance.isMemberUser { isMember ->
                if (isMember) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (UserGroupTestManager.getInstance().shouldJumpToInnerBuy()) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DataCenter.lazyInstance.refreshInOneSecond { refreshSuccess ->
                            if (!refreshSuccess) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val lastRequestTime = AppUsageStore.getSyncTime()
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val STR_LAST_REQUEST_TIME = StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                ) + DateUtils2.formatMillis(lastRequestTime)
                                val threshold =
                                    UserGroupTestManager.getInstance().getJumpIntervalMinutes()
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val STR_REQUEST_THRESHOLD = StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                ) + threshold
                                val currentTime = System.currentTimeMillis()
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val STR_CURRENT_TIME = StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                ) + DateUtils2.formatMillis(currentTime)
                                // The threshold is in minutes and is turned into milliseconds. For
                                // example, with a threshold of 30 the limit is 1,800,000 ms. A
                                // sync 20 minutes ago gives 1,200,000 ms, which is below the
                                // limit, so there is no jump.
                                if (currentTime - lastRequestTime >= threshold * 60 * 1000) {
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    ComponentManager.getInstance().getCoreService().runWhenReady {
                                        // The activity-stack check and navigation are done on the
                                        // main thread.
                                        MainThread.post {
                                            // The stack is checked when the post runs, so a
                                            // purchase activity opened during the wait is not
                                            // opened again.
                                            if (!ActivityUtils.isActivityExistsInStack(DramaInnerBuyActivity::class.java)) {
                                                val activityList = ActivityUtils.getActivityList()
                                                // With more than one activity, the entry at size
                                                // minus two is used, so a list of three gives index
                                                // 1. A single activity gives index 0, and an empty
                                                // list gives null.
                                                val topActivity =
                                                    if (activityList.isNotEmpty())
                                                        if (activityList.size > 1)
                                                            activityList[activityList.size - 2]
                                                        else
                                                            activityList[0]
                                                    else null
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                // Opens a decoded route with one decoded string
                                                // extra, using the chosen activity as the context.
                                                ARouter.getInstance()
                                                    .build(
                                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                    )
                                                    .withString(
                                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                                    )
                                                    .navigation(topActivity)
                                            }
                                        }
                                    }
                                }
                            } else {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            }
                        }
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
