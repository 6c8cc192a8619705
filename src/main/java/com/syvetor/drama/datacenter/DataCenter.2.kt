package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AppUtils2
import unnamed.ConfigStore
import unnamed.DramaItem
import unnamed.DramaScript
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo

class DataCenter private constructor() {

    private var viewRecords: List<UserInfo.DramaViewRecord>? = null

    private var amountText: String? = null

    // 只在首次收到配置时赋值
    private var cachedCount: Int? = null

    /** 缓存的剧目列表 */
    private var cachedItems: List<DramaScript>? = null

    private var cachedGuideValue: Int = 0

    private var count: Int = 0

    private var switchValue: Int = 0

    private var statistics: UserInfo.UserStatistics? = null

    private var newUserFlag: Int? = null

    private var withdrawInfos: List<UserInfo.WithdrawInfo>? = null

    private var configInfo: UserInfo.ConfigInfo? = null

    private var limitCount: Int = 0

    private var serverTime: Long = 0L

    private var balanceInfo: UserInfo.BalanceInfo? = null

    private var memberInfo: UserInfo.MemberInfo? = null

    private var pendingCount: Int = 0

    private var fastAdConfig: UserInfo.FastAdConfig? = null

    private var currentPage: Int = 0

    private var cachedGuideFlag: Boolean? = null

    /** 上次请求时间戳（毫秒） */
    private var lastRequestTime = 0L

    private val isConfigRequesting = AtomicBoolean(false)

    private val boolCallbacks =
        CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var dramaFetchTime: Long = 0L

    /** 是否正在加载剧目列表 */
    private val isLoadingDramas = AtomicBoolean(false)

    /** 剧目列表加载回调 */
    private val listCallbacks =
        CopyOnWriteArrayList<((List<DramaScript>) -> Unit)?>()

    // 最近一次发起配置请求的时间，-1 表示尚未请求
    private var latestConfigRequestTime: Long = -1L

    private var stepListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    /**
     * 并行获取两路剧目数据并合并
     */
    @SuppressLint("CheckResult")
    private fun fetchAllDramas(maxCacheMs: Long, callback: (List<DramaItem>) -> Unit) {
        Observable.zip(
            Observable.create<List<DramaItem>> { emitter ->
                requestAllDramas(this, maxCacheMs, emitter)
            },
            Observable.create<List<DramaItem>> { emitter ->
                requestCachedDramas(this, maxCacheMs, emitter)
            },
            createListMapper()
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { dramas -> notifyList(callback, dramas) },
                { error -> notifyError(callback, error) }
            )
    }

    /**
     * 通过 CSJ 请求剧目列表，缓存有效时直接返回缓存
     */
    private fun requestDramaItemsByCSJ(maxCacheMs: Long, callback: (List<DramaScript>) -> Unit) {
        val list = cachedItems
        if (list != null && isFetchedWithin(maxCacheMs)) {
            MainThread.post { deliverList(callback, list) }
            return
        }
        if (isLoadingDramas.compareAndSet(false, true)) {
            listCallbacks.add(callback)
            ComponentManager.getInstance().getDramaProvider()
                .requestCsjDramaScripts(AppUtils2.getApplication()) { scripts: List<DramaScript> ->
                    MainThread.post {
                        setDramaList(scripts)
                        for (listener in listCallbacks) {
                            if (listener != null) {
                                listener(scripts)
                            }
                        }
                        listCallbacks.clear()
                        isLoadingDramas.set(false)
                    }
                }
        } else {
            MainThread.post { enqueueDramaCallback(this, callback) }
        }
    }

    /**
     * 判断缓存是否有效
     */
    private fun isCacheValid(maxCacheMs: Long): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (lastRequestTime > 0L && SystemClock.elapsedRealtime() - lastRequestTime <= maxCacheMs) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return true
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }

    companion object {
        const val TYPE_PRIMARY = 1
        const val TYPE_SECONDARY = 2
        private const val CONFIG_MAX_AGE_MS = 30000L
        private const val NO_EXPIRY = Long.MAX_VALUE
        private const val ALWAYS_EXPIRED = Long.MIN_VALUE
        private const val CACHE_MAX_AGE_MS = 600000L

        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        private fun deliverStatisticsItem(callback: (Any?) -> Unit, item: UserInfo.UserStatistics.Item) {
            callback(item.value)
        }

        private fun deliverBalanceInfo(callback: (UserInfo.BalanceInfo) -> Unit, info: UserInfo.BalanceInfo) {
            callback(info)
        }

        private fun invokeWithDefaultText(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun handleVolleyError(callback: ((String) -> Unit)?, e: VolleyError) {
            MainThread.post { notifyNull(callback) }
        }

        private fun invokeWithFallbackText(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun invokeWithErrorText(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 处理配置接口返回；早于最近一次请求发出的响应直接忽略
         */
        private fun handleConfigResponse(
            requestTime: Long,
            center: DataCenter,
            callback: (Boolean) -> Unit,
            updateStatistics: Boolean,
            response: JSONObject?
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (requestTime != -1L) {
                val latest = center.latestConfigRequestTime
                if (latest != -1L && requestTime < latest) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    callback(true)
                    return
                }
            }
            val data: String? = response?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (data != null) {
                val info = JSON.parseObject(data, UserInfo::class.java)
                if (info != null) {
                    if (updateStatistics) {
                        center.statistics = info.statistics
                    }
                    if (center.cachedCount == null) {
                        center.cachedCount = info.initialCount
                    }
                    center.amountText = info.amountText
                    center.cachedGuideValue = info.guideValue
                    center.cachedGuideFlag = info.guideFlag
                    center.balanceInfo = info.balanceInfo
                    center.count = info.count
                    center.currentPage = info.currentPage
                    center.configInfo = info.configInfo
                    center.viewRecords = info.viewRecords
                    center.withdrawInfos = info.withdrawInfos
                    center.pendingCount = info.pendingCount
                    center.memberInfo = info.memberInfo
                    center.limitCount = info.limitCount
                    center.serverTime = info.serverTime
                    center.newUserFlag = info.newUserFlag
                    if (UserUtil.getGuideFlag() == null) {
                        UserUtil.setGuideFlag(info.guideFlag)
                    }
                    center.switchValue = info.switchValue
                    center.fastAdConfig = info.fastAdConfig
                    ConfigStore.getInstance().update(info.storeConfig)
                    center.sendEventIfFresh(JSONObject(data), requestTime)
                    MainThread.dispatch({ notifyConfigChanged(center) }, true)
                    callback(true)
                    return
                }
            }
            callback(false)
        }

        private fun enqueueDramaCallback(center: DataCenter, callback: (List<DramaScript>) -> Unit) {
            val list = center.cachedItems
            if (list != null && !center.isLoadingDramas.get() && center.isFetchedWithin(NO_EXPIRY)) {
                MainThread.post { deliverCachedList(callback, list) }
                return
            }
            center.listCallbacks.add(callback)
        }

        private fun handleRequestError(callback: (String) -> Unit, e: VolleyError) {
            MainThread.post { notifyDefault(callback) }
        }
    }
}
