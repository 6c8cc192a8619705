/*
 * Decides, from the operate mode that OperateModeUtil reports, which new-user steps the main drama
 * screen runs: the new-user tip, the red-pocket dialog, float-window checks and the tab request.
 * Two ad paths share its state. The inner-screen ad races a timer armed from the fast ad config
 * under lock: innerAdRequested records that the timer fired and innerAdLoaded that the ad
 * finished. The compare ad and the red-pocket dialog meet under syncLock through dialogShown and
 * two result flags, so whichever side arrives second opens the compare result. Asynchronous
 * results reach the screen only through a nullable view that destroy clears.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.blankj.utilcode.util.TimeUtils
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.AppUsageStore
import unnamed.BasePresenter
import unnamed.DramaMainView
import unnamed.MainThread
import unnamed.ResultInfo
import unnamed.StringDecoder

class DramaMainPresenter: BasePresenter {

    /**
     * Nullable so destroy can detach the screen; every use goes through a safe call, so results
     * that arrive after destroy are dropped.
     */
    internal var view = null as DramaMainView?
    private var compareConfig = null as ACompareLoadCenter.CompareParams?

    private val innerAdRequested = AtomicBoolean(false)

    /**
     * Becomes true once the inner-screen ad has loaded or failed, which stops the timer from
     * running its timeout callback.
     */
    private val innerAdLoaded = AtomicBoolean(false)
    /**
     * Makes the inner-ad callbacks and the timer exclusive, so one of them settles the flags
     * before the other checks them.
     */
    private val lock = Object()

    /**
     * Handle of the pending inner-ad timer, disposed when a new timer is armed or when the ad
     * finishes before the timer fires.
     */
    private var timeoutDisposable = null as Disposable?

    internal var startTime = 0L

    /**
     * Minimum wait of 3000 ms, counted from startTime, before a failed inner ad reports false.
     */
    internal val timeoutMillis = 3 * 1000L

    /**
     * Set by the compare ad's result, true after either a load or a failure.
     */
    private val redPocketChecked = AtomicBoolean(false)

    /**
     * True only after the compare ad loaded; together with redPocketChecked it tells
     * openCompareResultIfReady that the ad is ready.
     */
    private val newUserRewardReady = AtomicBoolean(false)

    /**
     * Records that the dialog side has arrived, or is treated as arrived through
     * alreadyWithdrawMoney, so a compare ad that loads later opens the result itself.
     */
    private val dialogShown = AtomicBoolean(false)

    /**
     * Orders the compare-ad callbacks against openCompareResultIfReady, so dialogShown and the two
     * result flags are read and written together.
     */
    private val syncLock = Object()

    init {
        innerAdRequested.set(false)
        innerAdLoaded.set(false)
        startTime = 0L
        redPocketChecked.set(false)
        newUserRewardReady.set(false)
        dialogShown.set(false)
    }

    /**
     * Asks DataCenter whether the new-user tip applies and passes the answer to the view, if one
     * is still attached.
     */
    fun checkNewUserTip() {
        queryNewUserTip{
            getView()?.showNewUserTip(it)
        }
    }

    private fun queryNewUserTip(callback: ((show: Boolean) -> Unit)) {
        DataCenter.instance.requestNewUserTip { show ->
            callback.invoke(show)
        }
    }

    /**
     * Only detaches the view; timers and ad loads already started keep running, and their view
     * calls are skipped through the null check.
     */
    override fun destroy() {
        view = null
    }

    fun setView(view: DramaMainView?) {
        this.view = view
    }

    fun getView(): DramaMainView? {
        return view
    }

    /**
     * Only mode 4 can hide the float window: there the answer is the opposite of whether the
     * new-user guide is needed, so a needed guide gives false. Every other mode answers true.
     */
    fun needShowFloatWindow(callback: ((needShow: Boolean) -> Unit)) {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == 4) {
                UserUtil.needShowNewUserGuide { needShow, _ ->
                    if (needShow) {
                        callback.invoke(false)
                    } else {
                        callback.invoke(true)
                    }
                }
            } else {
                callback.invoke(true)
            }
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Set as soon as requestTab starts, not when tabs arrive, so dramaLoaded only means that a
     * request was made.
     */
    private var tabsRequested = false

    private fun dramaLoaded(): Boolean = tabsRequested

    /**
     * Looks up the drama source, then the operate mode, and hands both to RequestTabHandler. The
     * flag is set first, so callers that check dramaLoaded skip a second trigger during these
     * lookups.
     */
    fun requestTab() {
        tabsRequested = true
        DataCenter.instance.getDramaSourceType { dramaSource ->
            OperateModeUtil.getInstance().getOperateMode { mode ->
                RequestTabHandler(this, dramaSource).invoke(mode)
            }
        }
    }

    fun showNewUserRedPocketDialog(loadCompareAd: Boolean) {
        view?.showNewUserRedPocketDialog(loadCompareAd)
    }

    /**
     * Unlike needShowFloatWindow, this does nothing outside mode 4 and leaves the guide result to
     * ShowFloatWindowCallback.
     */
    fun checkShowFloatWindow() {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == 4) {
                UserUtil.needShowNewUserGuide(ShowFloatWindowCallback(this))
            }
        }
    }


    //开始主流程
    fun startMainFlow(activity: Activity) {
        // Branches on the operate mode; a mode outside 1 to 5 matches no branch, and then nothing
        // happens.
        OperateModeUtil.getInstance().getOperateMode { mode ->
            when (mode) {
                1 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Mode 1 hands the cached withdraw guide, together with the activity, to
                    // MainFlowRouteCallback.
                    DataCenter.instance.getCachedWithdrawGuide(MainFlowRouteCallback(this, activity))
                }

                2 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Mode 2: if today's showing is already recorded, the tip is checked directly.
                    // Otherwise a balance must be present before MainFlowBuyPageCallback runs the
                    // new-user check, and a null balance falls back to the tip.
                    if (!AppUsageStore.isShownToday()) {
                        DataCenter.instance.getBalanceInfo { balanceInfo ->
                            if (balanceInfo != null) {
                                UserUtil.isNewUser(MainFlowBuyPageCallback(this))
                            } else {
                                checkNewUserTip()
                            }
                        }
                    } else {
                        checkNewUserTip()
                    }
                }

                3 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    checkNewUserTip()
                }

                4 -> {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Mode 4 schedules the compare ad before the dialog opens, with
                    // alreadyWithdrawMoney true. That sets dialogShown, so the ad opens its result
                    // as soon as it loads while the dialog is still open.
                    UserUtil.needShowNewUserRedPocket { needShowRedPocket, _ ->
                        if (needShowRedPocket) {
                            loadCompareAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                            // loadCompareAd always leaves compareConfig set, so this passes true.
                            showNewUserRedPocketDialog(compareConfig != null)
                        } else {
                            checkNewUserTip()
                        }
                    }
                }

                5 -> {
                    //不做处理
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }

            }
        }
    }

    /**
     * Modes 1 to 4 race the inner-screen ad against the config timer, and both can end in
     * requestTab. startTime is recorded first because the failure path measures its 3000 ms wait
     * from it.
     */
    fun checkPreLoadDramaA(activity: Activity) {
        OperateModeUtil.getInstance().getOperateMode { mode ->
            when (mode) {
                1, 2, 3, 4 -> {
                    startTime = System.currentTimeMillis()
                    // Timer path, which runs only if the ad has neither loaded nor failed by the
                    // time it fires.
                    startNewUserInnerScreenAdTimber {
                        if (dramaLoaded() == false) {
                            requestTab()
                        }
                    }
                    // Ad path: the callback ignores its Boolean, so a shown, failed or show-failed
                    // ad all lead to the tab request, and dramaLoaded stops a second arrival from
                    // requesting again.
                    loadAndShowNewUserInnerScreenAd(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        {
                            if (dramaLoaded() == false) {
                                requestTab()
                            }
                        },
                        null
                    )
                    // Mode 4 also preloads the compare ad without touching dialogShown; if
                    // startMainFlow runs afterwards, it reuses this config.
                    if (mode == 4) {
                        loadCompareAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }

                // Mode 5 skips the ads and requests tabs at once.
                5 -> {
                    if (dramaLoaded() == false) {
                        requestTab()
                    }
                }
            }
        }
    }

    // 新用户领取红包的接口
    // quiet 为 true 时不弹领取成功弹窗（ReceiveAwardHandler）
    fun receiveAward(quiet: Boolean = false) {
        // On success, ReceiveAwardHandler runs and then the compare ad gets its chance to open. On
        // failure, the message goes to ReceiveAwardErrorHandler, with null replaced by an empty
        // string.
        DataCenter.instance.requestUserProfile(
            {
                ReceiveAwardHandler(quiet, this).invoke(it)
                openCompareResultIfReady()
            },
            { ReceiveAwardErrorHandler(quiet, this).invoke(it ?: "") })
    }

    // 红包开启后的加载动画结束：领取奖励并弹出领取结果
    fun reqBalanceInfoToRemove() = receiveAward(false)

    fun handleNewUserFlow() = checkNewUserTip()

    // 对比广告已加载成功且红包弹窗未关闭时打开对比结果，并标记弹窗已展示
    private fun openCompareResultIfReady() {
        // Without a compare config nothing happens, not even the dialogShown update.
        if (compareConfig != null) {
            synchronized(syncLock) {
                // Opens the result only if the ad already loaded and the dialog is still up.
                // Either way dialogShown is set next, so an ad that loads later opens the result
                // from onAdLoaded instead.
                if (redPocketChecked.get() && newUserRewardReady.get()) {
                    if (view?.newUserRedPocketDialogIsDismiss() == false) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + compareConfig?.metrics?.toString()
                        ACompareLoadCenter.instance.openCompareResult(compareConfig!!)
                    }
                }
                dialogShown.set(true)
            }
        }
    }

    /**
     * Builds the compare config only on the first call; later calls keep the first activity and
     * slot and just schedule another load of the same config.
     */
    private fun loadCompareAd(activity: Activity, slot: String, alreadyWithdrawMoney: Boolean = false) {
        if (compareConfig == null) {
            ACompareLoadCenter.CompareParams().let { compareParams ->
                compareParams.activity = activity
                // A single metric keyed by the slot, with value 1.0 and type 1.
                compareParams.metrics = mutableMapOf<String, ACompareLoadCenter.CompareParams.Metric>().let {
                    it[slot] = ACompareLoadCenter.CompareParams.Metric().let() {
                        it.value = 1.0
                        it.type = 1
                        it
                    }
                    it
                }
                // Assigned before the listener is attached, so the non-null assertion at the end
                // of this method holds after the first call.
                compareConfig = compareParams
                compareParams.listener = object : AdListenerAdapter() {

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())

                        // If the dialog side already arrived and the dialog is still open, the
                        // result opens here. The flags are set afterwards inside the same lock, so
                        // openCompareResultIfReady sees either neither or both.
                        synchronized(syncLock) {
                            if (dialogShown.get()) {
                                if (getView()?.newUserRedPocketDialogIsDismiss() == false) {
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + compareConfig?.metrics?.toString()
                                    ACompareLoadCenter.instance.openCompareResult(compareConfig!!)
                                }
                            }
                            redPocketChecked.set(true)
                            newUserRewardReady.set(true)
                        }
                    }

                    override fun onAdFailed(message: String?) {
                        super.onAdFailed(message)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message

                        // Marks the check as done but not ready, so openCompareResultIfReady does
                        // not open a result after this failure.
                        synchronized(syncLock) {
                            redPocketChecked.set(true)
                            newUserRewardReady.set(false)
                        }
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        getView()?.resumeNewUserRedPocketDialogOpenTimber()
                    }

                    // Pauses the dialog's open timer while the compare ad covers a dialog that is
                    // still open; onAdClosed resumes it unconditionally.
                    override fun onAdShowed() {
                        super.onAdShowed()
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())

                        if (getView()?.newUserRedPocketDialogIsDismiss() == false) {
                            getView()?.pauseNewUserRedPocketDialogOpenTimber()
                        }
                    }

                    override fun onAdShowFailed(resultInfo: ResultInfo?) {
                        super.onAdShowFailed(resultInfo)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + resultInfo?.message
                    }
                }
            }
        }

        // Treats the dialog side as already arrived, as when startMainFlow opens the dialog right
        // after this call.
        if (alreadyWithdrawMoney) {
            dialogShown.set(true)
        }
        // Each call schedules a load, including repeat calls that reuse an existing config.
        ACompareLoadCenter.instance.scheduleLoad(compareConfig!!, 8000L)
    }

    // 新用户内页广告请求
    private fun loadAndShowNewUserInnerScreenAd(
        activity: Activity, slot: String,
        callback: ((show: Boolean) -> Unit)?, timeout: (() -> Unit)?
    ) {
        // Each call builds fresh params and a fresh controller; the listener closes over this
        // controller so the load callback can show it.
        val params = AdParams()
        params.activity = activity
        params.slot = slot

        val controller = AdDisplayController(params)
        controller.setListener(object : AdListenerAdapter() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // Acts only if the timer has not fired: it cancels the timer, shows the ad only
                // when fastStatus is 1, and reports true in both cases. innerAdLoaded is set
                // regardless, so a later timer does nothing.
                synchronized(lock) {
                    if (!innerAdRequested.get()) {
                        cancelTimeout()
                        DataCenter.instance.getFastAdConfig { config ->
                            if (config?.fastStatus == 1) {
                                controller.show(activity)
                            }
                            callback?.invoke(true)
                        }
                    }
                    innerAdLoaded.set(true)
                }
            }

            override fun onAdFailed(message: String?) {
                super.onAdFailed(message)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message

                synchronized(lock) {
                    if (!innerAdRequested.get()) {
                        cancelTimeout()
                        val timeLoadAdFinished = System.currentTimeMillis()
                        // What is left of the 3000 ms window since startTime. For example, a
                        // failure 1200 ms after start waits 1800 ms before reporting false, and a
                        // failure at or after 3000 ms reports at once.
                        val remainingTime = timeoutMillis - (System.currentTimeMillis() - startTime)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + TimeUtils.millis2String(startTime) +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + TimeUtils.millis2String(timeLoadAdFinished) +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingTime +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (remainingTime > 0) {
                            MainThread.postDelayed({
                                callback?.invoke(false)
                            }, remainingTime)
                        } else {
                            callback?.invoke(false)
                        }
                    }
                    innerAdLoaded.set(true)
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // Runs the timeout argument when the ad closes; checkPreLoadDramaA passes null
                // here.
                timeout?.invoke()
            }

            override fun onAdShowFailed(resultInfo: ResultInfo?) {
                super.onAdShowFailed(resultInfo)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + resultInfo?.message
                // A show failure reports false even after the load path has reported true, so a
                // caller can receive both values.
                callback?.invoke(false)
            }
        })
        // Loading starts only after the fast ad config lookup returns.
        DataCenter.instance.getFastAdConfig {
            controller.loadAd()
        }
    }

    // 超时后内页广告仍未加载完成时回调
    private fun startNewUserInnerScreenAdTimber(timeoutCallback: (() -> Unit)?) {
        // Resets the fired flag and disposes any earlier timer before arming a new one, so only
        // the latest timer can fire.
        innerAdRequested.set(false)
        timeoutDisposable?.dispose()
        DataCenter.instance.getFastAdConfig { config ->
            val timeoutSeconds = config?.firstAdTimeoutSec ?: 0.0
            if (timeoutSeconds > 0.0) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeoutSeconds + ""
                // toLong truncates, so 2.9 seconds waits 2 seconds and 0.5 seconds fires with no
                // delay; the result is delivered on the main thread.
                timeoutDisposable = Observable.timer(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Holds the same lock as the ad callbacks: the timeout callback runs only
                        // if the ad has not finished, and innerAdRequested is set so that a later
                        // load or failure no longer reports.
                        synchronized(lock) {
                            if (!innerAdLoaded.get()) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                timeoutCallback?.invoke()
                            }
                            innerAdRequested.set(true)
                        }
                    }
            }
        }
    }

    fun setStartTime(time: Long) {
        startTime = time
    }

    /**
     * Another route to startTime; reading or writing it is the same as reading startTime or
     * calling setStartTime.
     */
    internal var loadingStartTime: Long
        get() = startTime
        set(value) {
            startTime = value
        }

    /**
     * This and the public methods below forward to the private methods with the same arguments.
     */
    fun checkPreLoadDrama(activity: Activity) = checkPreLoadDramaA(activity)

    fun checkNeedShowFloatWindow(callback: ((needShow: Boolean) -> Unit)) = needShowFloatWindow(callback)

    fun loadNewUserInnerScreenAdFor(
        activity: Activity, slot: String,
        callback: ((show: Boolean) -> Unit)?, timeout: (() -> Unit)?
    ) = loadAndShowNewUserInnerScreenAd(activity, slot, callback, timeout)

    fun showAd(
        activity: Activity, slot: String,
        callback: ((show: Boolean) -> Unit)?, timeout: (() -> Unit)?
    ) = loadAndShowNewUserInnerScreenAd(activity, slot, callback, timeout)

    fun scheduleInnerScreenAdTimeoutFor(timeoutCallback: (() -> Unit)?) = startNewUserInnerScreenAdTimber(timeoutCallback)

    fun setFallbackAction(timeoutCallback: (() -> Unit)?) = startNewUserInnerScreenAdTimber(timeoutCallback)

    fun loadCompareAdFor(activity: Activity, slot: String, alreadyWithdrawMoney: Boolean = false) =
        loadCompareAd(activity, slot, alreadyWithdrawMoney)

    fun applyVariant(activity: Activity, slot: String, alreadyWithdrawMoney: Boolean = false) =
        loadCompareAd(activity, slot, alreadyWithdrawMoney)

    fun loadNewUserCompareAd(activity: Activity, slot: String) = loadCompareAd(activity, slot)

    // 红包弹窗已展示：对比广告已就绪时打开对比结果
    fun runRedPocketCheck() = openCompareResultIfReady()

    fun continueMainFlow() = openCompareResultIfReady()

    /**
     * Stops a pending inner-ad timer; a later call to startNewUserInnerScreenAdTimber arms a new
     * one.
     */
    fun cancelTimeout() {
        timeoutDisposable?.dispose()
    }
}
