/*
 * Caches the user's server configuration, balances, movie-ticket counts and viewing records in
 * memory, keeps JSON snapshots of them through JsonStorage, and builds short-drama lists from the
 * drama provider for the rest of the app. refresh sends reportAdState, and handleConfigResponse
 * copies the parsed UserInfo2 into many fields, saves the raw data through sendEventIfFresh and
 * notifies every DataListener; later replies patch single fields of the stored snapshot the same
 * way. Most getters answer from a loaded field and otherwise go through one of the loadWithin
 * wrappers, which differ only in age limit. Drama lists come from fetchAllDramas or loadDramaList,
 * which zip a script list with a config-ready boolean and map the pair through createListMapper.
 * Concurrent ticket-count and drama-list requests are merged with AtomicBoolean flags and
 * CopyOnWriteArrayList queues, and most results go back through MainThread.post.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.DramaItem
import unnamed.DramaScript
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.TubeInfo
import android.annotation.SuppressLint
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.AppUtils2
import unnamed.ConfigStore
import com.syvetor.drama.web.DramaCommonWebView
import org.json.JSONArray
import unnamed.MovieTicketBalance
import unnamed.UserInfo2
import unnamed.DramaResult
import unnamed.StringListPayload
import unnamed.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONException
import unnamed.AwardBean
import android.os.Build
import io.reactivex.functions.BiFunction
import java.util.ArrayList
import unnamed.UserInfo2.BalanceInfo
import unnamed.UserInfo2.ConfigInfo
import unnamed.UserInfo2.WithdrawInfo
import unnamed.ItemKey
import unnamed.AppConfigManager
import unnamed.AppUsageStore
import unnamed.PageItem
import unnamed.DramaItem2
import unnamed.HomeResponse
import unnamed.DateUtils
import unnamed.DramaTypeList
import unnamed.TaskExecutor
import unnamed.CollectionFactory
import unnamed.DramaCoverInfo
import unnamed.DramaRequest
import unnamed.AddTicketRequest
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.play.ResumeScanRedPacketCallback

/**
 * 数据中心：在内存中缓存用户信息与短剧列表，并提供异步获取接口。
 */
/**
 * 数据中心
 * 管理所有数据相关逻辑
 */
/**
 * 本地数据管理中心
 */
class DataCenter {
    /**
     * Member data from the config reply; its userMemberInfo, carouselDramas and memberGoodsConfigs
     * feed the member checks and carousel getters, and isMemberUser counts any non-null value as
     * membership.
     */
    private var carouselConfig: UserInfo2.MemberInfo? = null
    /**
     * Set through setListener or the listener property and read back by getLastDrama and the
     * listener getter.
     */
    private var currentDrama: DramaItem? = null
    /**
     * Set only by setRecommendedDrama and returned by getTrackingInfo and the trackingInfo
     * property.
     */
    private var recommendedDrama: DramaItem? = null
    /**
     * Holds the userLevel value: written by handleConfigResponse, getUserExpAndLevel and
     * updateServerTimeAndPage, and copied into MovieTicketBalance.dayCount and
     * AwardBean.currentPage before those replies replace it.
     */
    private var currentPage: Int = 0
    private var loaded: Boolean = false
    /**
     * Holds firstUnlockAwardStatus from the config or snapshot, or the page id passed to
     * requestWithPageIndex; needShowNewUserRedPocket answers true only when it equals 1.
     */
    private var newUserFlag: Int? = null
    // 只在首次收到配置时赋值
    private var cachedCount: Int? = null
    private var cachedStatus: Int? = null
    /** 拉取中时排队等待的回调 */
    private var countCallbacks: CopyOnWriteArrayList<(Int) -> Unit> = CopyOnWriteArrayList()
    /**
     * View records from the config, ticket and episode replies, replaced as a whole by
     * handleConfigResponse and cacheDramaList; applyEpisodeConfig, getRewardAmount and
     * getNewestDramaId read it, the last one taking element 0 as the newest.
     */
    private var balanceRecords: MutableList<UserInfo2.DramaViewRecord>? = null
    private var dramaScripts: List<DramaScript>? = null
    /**
     * Single-flight flag for the ticket-count request in getRemainingTicketCount; set there by
     * compareAndSet and cleared only after countCallbacks has been drained and emptied.
     */
    private val loading = AtomicBoolean(false)
    /** 上次请求时间戳（毫秒） */
    private var lastRequestTime: Long = -1L
    private var withdrawInfos: List<UserInfo2.WithdrawInfo>? = null
    /**
     * Holds the userExp value; getUserExp returns it, and handleConfigResponse, getUserExpAndLevel
     * and updateServerTimeAndPage write it.
     */
    private var serverTime: Long = 0L
    private val boolCallbacks: CopyOnWriteArrayList<(Boolean) -> Unit> = CopyOnWriteArrayList()
    /**
     * User statistics; handleConfigResponse replaces them only when refresh was called with isOpen
     * true, updateConfig replaces them with any non-null value, and handleDramaResponse compares
     * their totalFinishViewEpisode with the server's.
     */
    private var config: UserInfo2.UserStatistics? = null
    private var loading2 = AtomicBoolean(false)
    /**
     * ConfigInfo from the config reply; many getters take a non-null value here as the sign that
     * configuration is loaded and skip the loadWithin path.
     */
    private var balanceInfo: UserInfo2.ConfigInfo? = null
    private var lastFetchTime: Long = -1L
    /**
     * BalanceInfo changed in place by saveSettings, upDateLevel, updateTaskProgress and
     * clearCache; getBalanceInfo overwrites it from the snapshot before each answer, and its
     * balanceVersion goes to every DataListener.
     */
    private var rewardInfo: UserInfo2.BalanceInfo? = null
    /**
     * Holds newUser; isNewUser prefers the snapshot value, then this field, and loads only when
     * both are missing.
     */
    private var cachedFlag: Boolean? = null
    /**
     * Holds totalMovieTicket; returned by getCount, handed at once to callers that find a count
     * request already running, and used as count + 1 by getRewardAmount when no record matches.
     */
    private var count: Int = 0
    /**
     * Holds lotteryAndLevelWithdrawVersion; getLotteryAndLevelWithdrawVersion treats 0 as not
     * loaded, so a real version 0 always leads to a load, and getTotalCount returns it.
     */
    private var retryCount: Int = 0
    private var fastAdConfig: UserInfo2.FastAdConfig? = null
    private var bookingState: TubeInfo? = null
    /**
     * Holds withdrawGuide; getWithdrawGuideTest takes only a value above 0 as loaded, so a stored
     * 0 sends every call to the snapshot.
     */
    private var cachedGuideValue: Int = 0
    private val loadingFlag = AtomicBoolean(false)
    /** 剧目列表加载回调 */
    private val listCallbacks: CopyOnWriteArrayList<(List<DramaScript>) -> Unit> = CopyOnWriteArrayList()
    /**
     * Holds currMovieTicket; failure paths step it down by one but never below 0.
     */
    private var pendingCount = 0
    /**
     * The userMode string from the config; getUserId treats null as not loaded, and the marker
     * checks, convertAmount and formatLabel choose their paths by what it contains.
     */
    private var amountText: String? = null
    /**
     * elapsedRealtime at which setDramaList last stored cachedItems; -1 means never, which makes
     * isFetchedWithin false for any limit.
     */
    private var lastFetchTime2 = -1L
    /** 缓存的剧目列表 */
    private var cachedItems: List<DramaScript>? = null
    /**
     * Holds activityChannel; isMemberMode is true only when it equals 2.
     */
    private var switchValue: Int = 0
    private var limitCount: Int = 0
    private val isConfigRequesting = AtomicBoolean(false)
    private var dramaFetchTime: Long = 0L
    /** 是否正在加载剧目列表 */
    private val isLoadingDramas = AtomicBoolean(false)
    // 最近一次发起配置请求的时间，-1 表示尚未请求
    private var latestConfigRequestTime: Long = -1L
    private var stepListeners = CopyOnWriteArrayList<(Int) -> Unit>()
    private var cachedValue: Int = 0
    private val flagCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var orderInfo: ConfigInfo? = null
    var isSessionId: Boolean? = null
        private set
    private var userBalance: UserInfo2.BalanceInfo? = null
    private var loadCount = 0
    private var statusFlag: Boolean? = null
    private val readyCallbacks = CopyOnWriteArrayList<Function1<Boolean, Unit>>()
    private var dramaItems: MutableList<UserInfo2.WithdrawInfo>? = null
    private val requesting = AtomicBoolean()
    private var refreshing = AtomicBoolean()

    /**
     * Runs when the instance is built: a one-entry JSONObject naming a stored value is handed to
     * JsonStorage.removeJsonValue before any request is made.
     */
    init {
        val json = JSONObject().also {
            it.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        JsonStorage.removeJsonValue(json)
    }

    /**
     * The start time goes into latestConfigRequestTime before sending, so when two refreshes
     * overlap, handleConfigResponse drops the older reply and still answers true. isOpen is sent
     * to reportAdState and also decides whether the user statistics are replaced; a network error
     * answers false and leaves every field as it was.
     */
    internal fun refresh(isOpen: Boolean, callback: Function1<in Boolean, Unit>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startTime = SystemClock.elapsedRealtime()
        latestConfigRequestTime = startTime

        DramaNetModel.getInstance().reportAdState(
            isOpen,
            { data ->
                handleConfigResponse(startTime, this, callback, isOpen, data)
            },
            { error ->
                onErrorReturnFalse(callback, error)
            },
        )
    }

    // Replaces the record with the same id in memory and in the cached JSON list.
    private fun insertBalanceRecord(
        item: UserInfo2.DramaViewRecord?,
        obj: JSONObject?,
    ) {
        item?.let { mapedItem ->
            val index = balanceRecords?.indexOfFirst { it.id == mapedItem.id } ?: -1
            if (index != -1) {
                balanceRecords?.set(index, mapedItem)
            }
            obj?.let { jsonObject ->
                val json = JSONObject().also {
                    it.put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }

                // The snapshot is read after the in-memory change, so when it is missing or fails
                // to parse, memory holds the new record while storage keeps the old one.
                val cachedData = JsonStorage.getJsonValue(json)
                if (cachedData == null) return
                try {
                    val jsonArray = JSONObject(cachedData)
                    val dataArray = jsonArray.optJSONArray(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    var targetIndex = -1

                    dataArray?.let { array ->
                        for (i in 0 until array.length()) {
                            // An element matches when the same field reads equal as a string in
                            // the incoming object and in the stored element; the loop stops at the
                            // first match.
                            if (jsonObject.optString(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ) == array.getJSONObject(i).optString(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            ) {
                                targetIndex = i
                                break
                            }
                        }
                    }

                    if (targetIndex != -1) {
                        // JSONArray.put(index, value) overwrites in place; the array goes back
                        // into the root and is saved through sendEventIfFresh with its default
                        // time -1, which is never rejected as stale.
                        dataArray?.put(targetIndex, jsonObject)
                        jsonArray.put(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            dataArray,
                        )
                        sendEventIfFresh(jsonArray)
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Linear scan on the string form of the numeric id; the result is a copy made by
     * DramaItem.copyDrama, so callers can change it without touching the list, and null means no
     * match.
     */
    private fun findDramaByCode(item: String, items: List<DramaItem>): DramaItem? {
        items.forEach {
            if (it.gzdpDrama.id.toString() == item) {
                return DramaItem.copyDrama(it)
            }
        }
        return null
    }

    /**
     * Forwards to fetchStatus, which, like every loader here, ends in loadWithin with the given
     * age limit.
     */
    private fun requestStatus(time: Long, callback: Function1<Boolean, Unit>) {
        fetchStatus(time, callback)
    }


    /**
     * 并行获取两路剧目数据并合并
     */
    @SuppressLint("CheckResult")
    private fun fetchAllDramas(maxCacheMs: Long, callback: (List<DramaItem>) -> Unit) {
        // zip pairs one item from each source: the provider script list, cached or freshly
        // requested, and the config-ready boolean from AppConfigManager. createListMapper turns
        // the pair into DramaItem values and yields an empty list when the boolean is false.
        // Subscription happens on the io scheduler, and an error reaches the callback as an empty
        // list through notifyError.
        Observable.zip(
            Observable.create<List<DramaScript>> { emitter ->
                requestAllDramas(maxCacheMs, emitter)
            },
            Observable.create<Boolean> { emitter ->
                createAllDramaList(maxCacheMs, emitter)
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
        // A cached list is reused when setDramaList ran within maxCacheMs, for example a 600000 ms
        // limit with the last load 300000 ms ago; even then the answer is posted, so callers
        // always get it asynchronously.
        val list = cachedItems
        if (list != null && isFetchedWithin(maxCacheMs)) {
            MainThread.post { deliverList(callback, list) }
            return
        }
        // Only the caller that flips isLoadingDramas from false to true starts the provider
        // request; the reply is handled in one posted block that stores the list, calls every
        // queued listener, clears the queue and only then releases the flag.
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
            // Later callers are re-posted through MainThread.post, the same route as the draining
            // block, and enqueueDramaCallback then either delivers a finished list or adds the
            // callback to listCallbacks.
            MainThread.post { enqueueDramaCallback(this, callback) }
        }
    }

    /**
     * 判断缓存是否有效
     */
    private fun isCacheValid(maxCacheMs: Long): Boolean {
        // True only when a save has happened (lastRequestTime above 0) and its age is at most
        // maxCacheMs: saved at 10000 ms, checked at 15000 ms, a limit of 5000 gives true and 4999
        // gives false.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (lastRequestTime > 0L && SystemClock.elapsedRealtime() - lastRequestTime <= maxCacheMs) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return true
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }

    /**
     * Failure path of the ticket-count request: each callback in countCallbacks receives 1, then
     * the queue is cleared and loading released, so the next getRemainingTicketCount sends a new
     * request.
     */
    private fun notifyCallbacksFailure(center: DataCenter) {
        for (cb in center.countCallbacks) {
            cb.invoke(1)
        }
        center.countCallbacks.clear()
        center.loading.set(false)
    }

    // Skips the event when its time is older than the last one sent; -1 always sends.
    private fun sendEventIfFresh(payload: JSONObject, l: Long = -1L) {
        // lastRequestTime, compared here and in isCacheValid and changed by setTimestamp, is the
        // elapsedRealtime of the last save. Example: refreshes start at 100 and 200 ms; if the
        // second reply is saved first, the stamp passes 200 and the first reply, carrying 100,
        // stops here. Callers patching one field pass no time and are always written.
        if (l != -1L) {
            if (l < lastRequestTime) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val app = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
        }
        // The stamp is the save time, not the request time, so any reply whose request began
        // before the latest save is later rejected.
        lastRequestTime = SystemClock.elapsedRealtime()
        JsonStorage.saveJsonValue(app)
    }

    /**
     * The count comes from a nested object with a default of 1 when the field is absent, is stored
     * through JsonStorage.saveJsonValue and is then posted to every queued callback; a missing
     * nested object takes the failure path, which also delivers 1.
     */
    private fun sendAckAndNotify(center: DataCenter, payload: JSONObject) {
        val response = payload.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: run {
            MainThread.post { notifyCallbacksFailure(center) }
            return
        }
        val userAppealTime = response.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
        val app = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userAppealTime)
        }
        JsonStorage.saveJsonValue(app)
        MainThread.post { notifyCallbacks(center, userAppealTime) }
    }

    /**
     * Replaces one array field of the stored snapshot; a null array, a missing snapshot or a parse
     * error leaves storage unchanged.
     */
    private fun sendSeatArray(array: JSONArray?) {
        if (array != null) {
            val value = JSONObject().apply { put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
            val savedValue = JsonStorage.getJsonValue(value)
            if (savedValue != null) {
                try {
                    val newValue = JSONObject(savedValue)
                    newValue.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                    sendEventIfFresh(newValue)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Handles the progress-report reply by parsing the data string twice: into a JSONObject for
     * the raw parts written back to the snapshot, and into MovieTicketBalance for the typed
     * values. Balance, counts, statistics, the extra array and view records are stored first, so
     * applyEpisodeConfig and the balance formatting work on the new values. dataStr is null only
     * when payload is null, which is the one case that reaches the failure callback.
     */
    private fun addMovieTicket(center: DataCenter, item: DramaItem, ka: ((MovieTicketBalance) -> Unit)?, ka1: ((String) -> Unit)?, payload: JSONObject?) {
        val dataStr = payload?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (dataStr != null) {
            val data = JSONObject(dataStr)
            val ticket = JSON.parseObject(dataStr, MovieTicketBalance::class.java)
            center.saveSettings(ticket.balance, ticket.totalBalance, ticket.addTimes, ticket.adTimes)
            center.updateLevelAndCount(ticket.currMovieTicket, ticket.totalMovieTicket)
            center.updateConfig(ticket.userStatisticalData, data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            center.sendSeatArray(data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            center.cacheDramaList(ticket.viewDramaDetails, data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            // dayCount takes the level cached before this reply, because updateUserExp replaces it
            // on the next line.
            ticket.dayCount = center.currentPage
            center.updateUserExp(ticket.userExp, ticket.userLevel)
            // dealShowBalance goes through getBalanceInfo, which answers through MainThread.post,
            // so avatarUrl and token are filled when that answer runs.
            center.dealShowBalance(ticket.awardBalance.toString()) { ticket.avatarUrl = it }
            center.dealShowBalance(ticket.balance.toString()) { ticket.token = it }
            center.applyEpisodeConfig(item, false)
            // fetchPageValue hands over the userMode string from getUserId; when it carries the
            // close marker the shared DramaCommonWebView is closed.
            center.fetchPageValue { jsonData ->
                if (center.shouldClosePage(jsonData)) {
                    DramaCommonWebView.getInstance().close()
                }
            }
            MainThread.post { notifyBalance(ka, ticket) }
            return
        }
        MainThread.post { notifyIfNotNull(ka1) }
    }

    /**
     * A null list becomes a new empty ArrayList, so list callbacks never receive null.
     */
    private fun deliverListOrEmpty(list: List<DramaItem>?, ka: (List<DramaItem>) -> Unit) {
        if (list == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ka.invoke(ArrayList())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ka.invoke(list)
        }
    }

    /**
     * Success counterpart of notifyCallbacksFailure: every queued callback gets the server value,
     * then the queue is cleared and loading released in that order.
     */
    private fun notifyCallbacks(center: DataCenter, value: Int) {
        for (cb in center.countCallbacks) {
            cb.invoke(value)
        }
        center.countCallbacks.clear()
        center.loading.set(false)
    }

    /**
     * The Volley error is dropped and the callback gets false on the thread that delivers the
     * error.
     */
    private fun onErrorReturnFalse(ka: (Boolean) -> Unit, e: VolleyError) {
        ka.invoke(false)
    }

    /**
     * Posts a fixed fallback string from StringDecoder to the failure callback; a null callback is
     * skipped.
     */
    private fun onErrorCallback(ka: ((String) -> Unit)?, e: VolleyError) {
        MainThread.post { notifyIfNotNull(ka) }
    }

    /**
     * Error path of the ticket-count request; every queued callback is answered with 1 through
     * MainThread.post.
     */
    private fun onRequestError(center: DataCenter, e: VolleyError) {
        MainThread.post { notifyCallbacksFailure(center) }
    }

    private fun notifyIfNotNull(ka: ((String) -> Unit)?) {
        if (ka != null) {
            ka.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private fun notifyNullResult(ka: (String?) -> Unit) {
        ka.invoke(null)
    }


    /**
     * Parses the data field into StringListPayload and gives each list to its own callback; a
     * missing list skips that callback and a null payload calls neither. fetchPageList passes its
     * success and fail callbacks as first and second.
     */
    private fun handleStringListResponse(
        firstCallback: (List<String>) -> Unit,
        secondCallback: (List<String>) -> Unit,
        json: JSONObject?
    ) {
        val data = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val payload = JSON.parseObject(data, StringListPayload::class.java)
            if (payload != null) {
                payload.firstList?.let { firstCallback(it) }
                payload.secondList?.let { secondCallback(it) }
            }
        }
    }

    /**
     * balance uses -1.0 as the absent marker, while addBalance is read without a default, which
     * org.json returns as NaN when the field is missing. The answer is built only after getBalance
     * has produced BalanceInfo, so formatLabel converts the added amount with the ratios current
     * at that point.
     */
    private fun onEarnReceiveResponse(callback: (String?) -> Unit, json: JSONObject) {
        val data = json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            val addBalance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val balance = data.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1.0)
            // -1 表示接口未返回该字段
            if (balance != -1.0) {
                saveSettings(balance, null, null, null)
            }
            getBalance { info ->
                MainThread.post {
                    // NaN means the reply held no added amount, so the caller gets null instead of
                    // a formatted string.
                    if (addBalance.isNaN()) {
                        callback(null)
                    } else {
                        callback(formatBalance(info, addBalance.toString()))
                    }
                }
            }
        }
    }

    /**
     * A null callback ends here; while a count request is running the callback joins
     * countCallbacks, otherwise getRemainingTicketCount checks storage or starts a request.
     */
    private fun getRemaining(callback: ((Int) -> Unit)?) {
        if (callback == null) return
        if (loading.get()) {
            countCallbacks.add(callback)
        } else {
            getRemainingTicketCount(callback)
        }
    }

    /**
     * Ids that are not valid Longs are dropped before the request, so ids 12, x and 7 ask for 12
     * and 7; a null provider result is emitted as an empty list so the zip in loadDramaList still
     * gets its item.
     */
    private fun subscribeDramaDetail(ids: List<String>, emitter: ObservableEmitter<List<DramaScript>>) {
        val dramaIds = ArrayList<Long>()
        for (id in ids) {
            try {
                dramaIds.add(id.toLong())
            } catch (e: Exception) {
                // 无法解析的 id 直接跳过
            }
        }
        ComponentManager.getInstance().getDramaService()
            .requestDramaDetail(AppUtils2.getApplication(), dramaIds) { list: List<DramaScript>? ->
                if (list == null) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(ArrayList())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emitter.onNext(list)
                }
            }
    }

    /**
     * Feeds the provider list into the zip source, emitting through MainThread.runOnUiThread.
     */
    private fun requestAllDramas(timestamp: Long, emitter: ObservableEmitter<List<DramaScript>>) {
        requestDramaItemsByCSJ(timestamp) { list ->
            MainThread.runOnUiThread { emitter.onNext(list) }
        }
    }

    /**
     * False until setDramaList has run, since lastFetchTime2 stays -1; with NO_EXPIRY or
     * Long.MAX_VALUE as the limit any earlier load counts, because the age can never exceed it.
     */
    private fun isFetchedWithin(timeoutMs: Long): Boolean {
        return lastFetchTime2 > 0L && SystemClock.elapsedRealtime() - lastFetchTime2 <= timeoutMs
    }

    /**
     * A null list returns before anything, leaving memory and snapshot as they were; otherwise it
     * replaces balanceRecords and, when the raw array is given, the stored snapshot gets the same
     * records.
     */
    private fun cacheDramaList(list: MutableList<UserInfo2.DramaViewRecord>?, array: JSONArray?) {
        if (list == null) return
        balanceRecords = list
        if (array != null) {
            var contentJson = JSONObject()
            contentJson.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            
            val localCache = JsonStorage.getJsonValue(contentJson)
            if (localCache != null) {
                try {
                    val localCacheJson = JSONObject(localCache)
                    localCacheJson.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                        array)
                    sendEventIfFresh(localCacheJson)
                } catch (ignored: Exception) {}
            }
        }
    }

    private fun dispatchList(callback: (List<DramaItem>) -> Unit, list: List<DramaItem>) {
        MainThread.post { deliverListOrEmpty(list, callback) }
    }

    /**
     * Errors from the zip become an empty list through MainThread.post, the same shape as an empty
     * success.
     */
    private fun dispatchFailure(callback: (List<DramaItem>) -> Unit, throwable: Throwable) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        MainThread.post { deliverListOrEmpty(null, callback) }
    }

    private fun deliverCount(callback: (Int) -> Unit, count: Int) {
        callback(count)
    }

    private fun deliverResult(callback: (DramaResult?) -> Unit, result: DramaResult?) {
        callback(result)
    }

    /**
     * 根据配置id更新提现配置的比例，并保存
     */
    private fun upDateLevel(configId: Int) {
        // -1 is the default handleDramaResponse passes when the reply has no config id, and it
        // changes nothing. Otherwise the user's withdraw info takes the id and the ratios of a
        // config with that id, a later duplicate overwriting an earlier one, and the whole
        // rewardInfo is serialized with fastjson into the stored snapshot. Without
        // userWithdrawInfo nothing is changed or saved.
        if (configId == -1) return
        rewardInfo?.userWithdrawInfo?.let {
            it.configId = configId
            rewardInfo?.withdrawBalanceRatioConfigs?.forEachIndexed { _, ratioConfig ->
                if (configId == ratioConfig?.configId) {
                    it.cashbackRatio = ratioConfig.cashbackRatio
                    it.withdrawRatio = ratioConfig.withdrawRatio
                }
            }

            val json = JSONObject()
            json.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val jsonVal = JsonStorage.getJsonValue(json)
            if (jsonVal != null) {
                try {
                    val oldJson = JSONObject(jsonVal)
                    oldJson.put(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            JSONObject(JSON.toJSONString(rewardInfo))
                    )
                    sendEventIfFresh(oldJson)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 计算单次奖励值
     */
    private fun convertAmount(rewardInfo: UserInfo2.BalanceInfo, amountStr: String): String {
        // Computes the shown award from rawAmount with one of two formulas chosen by markers in
        // amountText; when amountText is null, neither marker matches, or no ratio config carries
        // the user's config id, the raw amount is only formatted. The return statements inside the
        // forEachIndexed and let lambdas leave convertAmount itself, so the first matching config
        // decides.
        var rawAmount = amountStr
        amountText?.run {
            //按配置id匹配提现比例计算
            if (contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ||
                    contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ) {
                // Ratio path: the amount is raised to minAmount when it is not greater, multiplied
                // by cashbackRatio percent, capped at maxBalanceAward and divided by withdrawRatio
                // percent. Example with no floor or cap hit: amount 2, cashbackRatio 50,
                // withdrawRatio 10 gives 2 × 0.5 = 1.0000, then 1.0000 ÷ 0.1 = 10.0000 before
                // formatNumber.
                rewardInfo.userWithdrawInfo?.configId?.let {
                    var newAmount = rawAmount
                    //最小值
                    rewardInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, ratioConfig ->
                        if (ratioConfig?.let { i -> it == i.configId } == true) {
                            // BigDecimal(0.01) is built from a double, so it holds the binary
                            // value just above 0.01; both ratios carry that tail, and the rounding
                            // to four places that follows removes it for inputs like the 50 and 10
                            // above.
                            val cashbackRatio = BigDecimal(ratioConfig.cashbackRatio).multiply(
                                    BigDecimal(0.01)
                            )
                            val withdrawRatio =
                                    BigDecimal(ratioConfig.withdrawRatio).multiply(BigDecimal(0.01))

                            balanceInfo?.run {
                                val minAmount = NumberUtils.divideStringDefault(
                                        this.minEcpm,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                if (
                                        !NumberUtils.isGreaterThan(rawAmount, minAmount)
                                ) {
                                    newAmount = minAmount
                                }
                            }

                            var cashback =
                                    BigDecimal(newAmount).multiply(cashbackRatio)
                                            .setScale(4, RoundingMode.HALF_UP)
                                            .toString(); //原结果上乘以百分比结果

                            //最大值
                            balanceInfo?.run {
                                if (NumberUtils.isGreaterThan(
                                                cashback,
                                                this.maxBalanceAward
                                        )
                                ) {
                                    cashback = this.maxBalanceAward
                                }
                            }
                            return NumberUtils.formatNumber(
                                    BigDecimal(cashback).divide(
                                            withdrawRatio,
                                            4,
                                            RoundingMode.HALF_UP
                                    ).toString()
                            )//除以配置的提现比例
                        }

                    }

                }

            } else if (isValidAmount(amountText)) {
                // Rate path: amount × cashbackRate percent at four places; then the first
                // adTimesRedpackRateReverses entry, in list order, whose adTimes is at most the
                // user's adTimes + 1 multiplies in its redpackRate and a further NumberUtils
                // factor. Example: amount 3 and cashbackRate 20 give 0.6000; with adTimes 4 and
                // entries (10, 2) then (5, 1.5), the entry (5, 1.5) applies, giving 0.9000 before
                // that factor.
                rewardInfo.let {

                    var finalAmount =
                            BigDecimal(it.cashbackRate).multiply(BigDecimal(0.01))
                                    .toString()
                    var cashback = BigDecimal(rawAmount).multiply(BigDecimal(finalAmount))
                            .setScale(4, RoundingMode.HALF_UP).toString()
                    // 取第一个满足广告次数的红包比例
                    it.adTimesRedpackRateReverses?.firstOrNull {
                        it.adTimes <= rewardInfo.adTimes + 1
                    }?.let {

                        finalAmount = BigDecimal(it.redpackRate).toString()

                        cashback = BigDecimal(cashback).multiply(BigDecimal(finalAmount))
                                .setScale(4, RoundingMode.HALF_UP).toString()
                        cashback = NumberUtils.multiplyBigDecimal(
                                cashback,
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ).toString()
                    }

                    return NumberUtils.formatNumber(cashback)

                }
            }

        }
        return NumberUtils.formatNumber(rawAmount)
    }

    /**
     * Same match as findDramaByCode but returns the element itself, so changes to the result
     * change the list.
     */
    private fun findItemById(s: String, list: List<DramaItem>): DramaItem? {
        return list.firstOrNull { it.gzdpDrama.id.toString() == s }
    }

    //设置缓存
    @Throws(JSONException::class)
    private fun updateConfig(config: UserInfo2.UserStatistics?, json: JSONObject?) {
        // A null config changes nothing; a non-null one always replaces this.config, while the
        // stored snapshot is patched only when it exists and the raw json is given, and a parse
        // error leaves storage as it was.
        if (config != null) {
            this.config = config
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val cached = JsonStorage.query(request)
            if (cached != null && json != null) {
                try {
                    val pair = JSONObject(cached)
                    pair.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), json)
                    sendEventIfFresh(pair)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 合并数据
     */
    fun createItems(
        storedIds: List<String>,
        type: Int,
        scriptType: String?,
        special: List<UserInfo2.ConfigInfo.DramaTypeConfig.SpecialIdxConfig?>?,
        needHandlerList: List<DramaItem>
    ): List<DramaItem> {
        // Every input item gets gzType before filtering, so skipped items are tagged too, and only
        // kept items are copied. Type 0 keeps every item whose id is not in storedIds; any other
        // type also needs gzdpDrama.type to equal scriptType.
        val list = mutableListOf<DramaItem>()

        if (type == 0) {
            needHandlerList.forEach { item: DramaItem ->
                item.gzType = type
                if (!storedIds.contains(item.gzdpDrama.id.toString())) {
                    list.add(DramaItem.copyDrama(item))
                }
            }
        } else {
            needHandlerList.forEach { item: DramaItem ->
                item.gzType = type
                if (item.gzdpDrama.type == scriptType && !storedIds.contains(item.gzdpDrama.id.toString())) {
                    list.add(DramaItem.copyDrama(item))
                }
            }
        }

        val needRemoveList = mutableListOf<DramaItem>()
        val indexPosition = hashMapOf<Int, DramaItem>()

        // Items named in special are taken out and keyed by their idx; when two configs share an
        // idx, the map keeps the later item and the earlier one is removed without being put back.
        list.forEach { dramaItem: DramaItem ->
            special?.forEach { specialConfig: UserInfo2.ConfigInfo.DramaTypeConfig.SpecialIdxConfig? ->
                if (specialConfig != null && specialConfig.id == dramaItem.gzdpDrama.id.toString()) {
                    needRemoveList.add(dramaItem)
                    indexPosition[specialConfig.idx] = dramaItem
                }
            }
        }

        list.removeAll(needRemoveList)
        // Positions are applied in ascending order, so each insertion shifts the places used by
        // later ones. Example: [A, B, C, D] with C at idx 1 and D at idx 5 becomes [A, B], then
        // [C, A, B], and D is appended because 5 exceeds the size 3, giving [C, A, B, D].
        val positionSet = sortedSetOf<Int>()
        positionSet.addAll(indexPosition.keys)

        // 按 idx 插到第 idx 位（idx 为 0 时不插入），超出长度则追加到末尾
        positionSet.forEach { position ->
            indexPosition[position]?.also { item ->
                if (list.size >= position) {
                    if (position > 0) list.add(position - 1, item)
                } else {
                    list.add(item)
                }
            }
        }

        return list
    }

    private fun notifyRequestError(function: ((String) -> Unit)?) {
        function?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun receiveAwardError(function: ((String) -> Unit)?, error: VolleyError?) {
        MainThread.post { notifyRequestError(function) }
    }

    /**
     * Failure path of reportDramaEpisode: the caller gets the fallback text through
     * MainThread.post, and the current ticket count steps back by one, clamped at 0, with the
     * total unchanged, in memory and in the snapshot.
     */
    private fun onRequestError(function: ((String) -> Unit)?, error: VolleyError?) {
        MainThread.post { notifyRequestError(function) }
        val remaining = pendingCount - 1
        updateLevelAndCount(if (remaining < 0) 0 else remaining, count)
    }

    /**
     * Every loadWithin-style helper ends here: the age limit, this instance and the callback go
     * into a RequestIndexNeedConfigCallback handed to AppConfigManager.getAuthInfo.
     */
    private fun requestIndexNeedConfig(maxTime: Long, function: (Boolean) -> Unit) {
        AppConfigManager.getInstance().getAuthInfo(RequestIndexNeedConfigCallback(maxTime, this, function))
    }

    /**
     * Zip source for the config-ready flag; the answer is emitted through MainThread.execute.
     */
    private fun createAllDramaList(maxTime: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(maxTime) { isNeed ->
            MainThread.execute { emitter.onNext(isNeed) }
        }
    }

    private fun notifyList(function: (List<DramaItem>) -> Unit, result: List<DramaItem>) {
        function.invoke(result)

    }

    private fun notifyItem(function: (DramaItem) -> Unit, item: DramaItem) {
        function.invoke(item)
    }

    private fun notifyInt(function: ((Int) -> Unit)?, value: Int) {
        function?.invoke(value)
    }

    private fun notifyBalance(function: ((MovieTicketBalance) -> Unit)?, data: MovieTicketBalance) {
        function?.invoke(data)
    }


    /**
     * Uses wall-clock System.currentTimeMillis, unlike the elapsedRealtime stamps elsewhere, with
     * a strict bound: 599999 ms old is valid, exactly 600000 ms is not, and a future timestamp
     * gives a negative age and counts as valid.
     */
    fun isCacheTimeValid(cacheTs: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val cacheAge = currentTime - cacheTs

        return if (cacheAge < CACHE_DURATION_MS) {
            true
        } else {
            false
        }
    }

    fun getCount(): Int {
        return count
    }

    fun getCurrentPendingCount(): Int {
        return pendingCount
    }

    fun isExecuteAuto(): Int {
        return ApiAction.execute(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * Falls back to a fixed string from StringDecoder while amountText is not loaded.
     */
    fun getCachedWithdrawDisplay(): String {
        return amountText ?: (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun getRewardInfo(): BalanceInfo? {
        return rewardInfo
    }

    /**
     * Traced through formatValue: 1.4285714285714284 × 20 = 28.5714…, truncated to 28.57, returned
     * as 28.
     */
    fun getBalanceDisplay(): String {
        return formatValue(1.4285714285714284)
    }

    fun getWithdrawList(): List<WithdrawInfo>? {
        return withdrawInfos
    }

    /**
     * Multiplies by 20, truncates to two decimals with RoundingMode.DOWN, then drops the fraction
     * with toInt, so for SDK levels at or above Build.VERSION_CODES.BASE the result is a
     * whole-number string.
     */
    private fun formatValue(value: Double): String {
        val orderValue = (value * 20)
            .toBigDecimal()
            .setScale(2, RoundingMode.DOWN)
            .toPlainString()
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.BASE) {
            (MAX_TIME).toString()
        } else {
            orderValue.toBigDecimal().toInt().toString()
        }
    }

    /**
     * Starts at DEFAULT_TYPE and changes only through setMode.
     */
    private var mode = DEFAULT_TYPE  // 模式
    fun getLevel(): Int {
        return pendingCount
    }

    fun setMode(newMode: Int) {
        mode = newMode
    }

    private fun notifyEmpty2(ka: ((Any?) -> Unit)?) {
        ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Traced through formatValue: 3.5714285714285716 × 20 = 71.4285…, truncated to 71.42, returned
     * as 71.
     */
    fun getOrderDisplay(): String {
        return formatValue(3.5714285714285716)
    }

    fun getBalanceInfo(): ConfigInfo? {
        return balanceInfo
    }

    // ==================== 配置相关 ====================

    fun saveDisplayData(displayData: DisplayData) {
        // Stores displayData.toString() as a plain string under one key from StringDecoder.
        JsonStorage.saveString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), displayData.toString())
    }

    fun loadDataFromLocal(fragment: LocalConfigFragment, listener: (LocalConfigFragment, ByteArray?) -> Unit) {
        // Reads the stored string, with a default, and hands it to the listener as bytes; Kotlin's
        // toByteArray encodes it as UTF-8.
        val data = JsonStorage.getString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        listener(fragment, data.toByteArray())
    }

    private fun notifyDefault(ka: ((Any?) -> Unit)?) {
        ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Converts a balance into its shown value: when amountText carries the withdraw marker and a
     * ratio config matches the user's configId, the value is divided by withdrawRatio percent at
     * four places and formatted, so 5 with withdrawRatio 50 gives about 5 ÷ 0.5 = 10. Every other
     * case formats displayValue as it is.
     */
    private fun formatLabel(info: BalanceInfo, displayValue: String): String {
        // 计算换算后的显示值
        val calculatedValue = amountText?.let { amount ->
            // 优先使用提现比例
            if (amount.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                info.userWithdrawInfo?.let { withdrawInfo ->
                    val configId = withdrawInfo.configId
                    if (configId != null) {
                        val configIdText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + configId
                        val displayValueText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + displayValue
                        // 找到配置ID对应的提现比例
                        info.withdrawBalanceRatioConfigs?.let { ratioList ->
                            ratioList.firstOrNull { ratio ->
                                ratio != null && ratio.configId == configId
                            }?.let { ratioConfig ->
                                val ratioConfigText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratioConfig
                                // 计算公式：金额 ÷ 比例 × 100
                                val ratio = BigDecimal(ratioConfig.withdrawRatio).multiply(BigDecimal(0.01)).toString()
                                val ratioText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ratio
                                val result = NumberUtils.divideString(displayValue, ratio, 4).toString()
                                val formatted = NumberUtils.formatNumber(result)
                                val resultText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result
                                formatted
                            }
                        }
                    } else null
                }
            } else {
                null
            }
        }
        
        // 如果没有计算出值，使用原始显示值并格式化
        val finalValue = calculatedValue ?: NumberUtils.formatNumber(displayValue)
        
        return finalValue
    }

    /**
     * Changes nothing when rewardInfo has not been loaded.
     */
    fun clearCache() {
        rewardInfo?.let { data ->
            data.balance = 999999.0
            data.showBalance = NumberUtils.formatDouble(999999.0)
            data.userWithdrawInfo?.configId = 999999
            
            val cacheJson = JSONObject()
            cacheJson.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            JsonStorage.saveString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                cacheJson.toString()
            )
        }
    }

    /**
     * Each non-null argument updates one field of the stored data object; only a new balance also
     * changes rewardInfo in memory and recomputes showBalance through formatLabel. The result goes
     * through saveToCache, which adds a timestamp and does not consult lastRequestTime, so these
     * writes are never rejected as stale. With rewardInfo null the snapshot is still rewritten
     * with a fresh timestamp.
     */
    private fun saveSettings(
        newOrderVal: Double?,
        newBalanceVal: Double?,
        newPendingNum: Int?,
        targetMode: Int?
    ) {
        val result = JSONObject()
        result.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        val contentStr = JsonStorage.load(result)

        val json = JSONObject(contentStr)
        val dataObj = json.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        rewardInfo?.let { dataInfo ->
            // 更新内存对象
            if (newOrderVal != null) {
                dataInfo.balance = newOrderVal
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataInfo.balance)

                dataInfo.showBalance = formatLabel(dataInfo, newOrderVal.toString())
                dataObj?.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataInfo.showBalance)
            }

            // 更新序列化字符串
            if (newPendingNum != null && dataObj != null) {
                dataObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), newPendingNum)
            }
            if (targetMode != null && dataObj != null) {
                dataObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), targetMode)
            }
        }
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dataObj)
        saveToCache(json)
    }

    /**
     * 创建列表映射钩子
     */
    private fun createListMapper(): BiFunction<List<ItemKey>, Boolean, List<DramaItem>> {
        // A false config-ready flag yields an empty list even when scripts arrived.
        return object : BiFunction<List<ItemKey>, Boolean, List<DramaItem>> {
            override fun apply(dramaList: List<ItemKey>, status: Boolean): List<DramaItem> {
                val resultList = ArrayList<DramaItem>()
                if (status) {
                    dramaList.forEach { drama ->
                        val dramaItem = DramaItem().apply {
                            this.gzdpDrama = drama
                        }
                        resultList.add(dramaItem)
                        refreshItem(dramaItem)
                        // 缓存中获取最新配置
                        val freshConfig = getBalanceInfo()
                        if (freshConfig != null) {
                            freshConfig.unlockEpisodeConfigInfo?.let { unlockInfo ->
                                val match = unlockInfo.specialUnlockConfigs?.firstOrNull { unlock ->
                                    unlock != null && drama.id == unlock.id
                                }
                                if (match != null) {
                                    // 精确匹配：单剧解锁条件
                                    dramaItem.indexUnlock = match.idx
                                } else {
                                    dramaItem.indexUnlock = unlockInfo.globalUnlockEpisode
                                }
                            }
                            freshConfig.dramaTypeConfigs?.forEach { typeConfig ->
                                val targetIdx = typeConfig.specialIdxConfigs?.firstOrNull { indexConfig ->
                                    indexConfig.id == dramaItem.gzdpDrama.id.toString()
                                }
                                if (targetIdx != null) {
                                    dramaItem.heatType = targetIdx.heatType
                                    dramaItem.heatNum = targetIdx.heatNum
                                }
                            }
                        }
                    }
                }
                return resultList
            }
        }
    }

    private fun isCallbackEnabled(): Boolean {
        return false
    }

    /**
     * Memory is updated first, so the counts change even when no snapshot exists or it fails to
     * parse; a stored snapshot gets both values and is saved with a timestamp through saveToCache.
     */
    private fun updateLevelAndCount(level: Int, newCount: Int) {
        pendingCount = level
        count = newCount

        val tempObj = JSONObject()
        tempObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val tempJsonStr = JsonStorage.load(tempObj)
        if (tempJsonStr == null) return

        try {
            val json = JSONObject(tempJsonStr)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pendingCount)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count)
            saveToCache(json)
        } catch (e: Exception) {
        }
    }

    /**
     * Mutates the given object by adding the current wall-clock time, then stores its string form
     * under one key, replacing what was there.
     */
    fun saveToCache(json: JSONObject) {
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis())
        JsonStorage.saveString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), json.toString())
    }

    /**
     * 是否有悬浮按钮配置
     */
    fun hasFloat(): Boolean {
        return false
    }


    fun getWithdrawConfig(): TubeInfo? {
        return bookingState
    }

    fun containsText(s: String?): Boolean {
        if (s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true) {
            return true
        }

        return false
    }

    /**
     * Answers synchronously from loaded config; otherwise loadData uses the 600000 ms limit, and
     * the callback runs only if config is present afterwards.
     */
    fun getViewFinishEpisodeRatio(viewFinishEpisodeRatioFun: Function1<Double, Unit>) {
        val config = balanceInfo
        if (config != null) {
            viewFinishEpisodeRatioFun.invoke(config.viewFinishEpisodeRatio)
            return
        }

        loadData {
            balanceInfo?.let {
                viewFinishEpisodeRatioFun.invoke(it.viewFinishEpisodeRatio)
            }
        }
    }

    fun findCurrentMaxWithdrawInfo(movieTicketBalance: MovieTicketBalance, findCurrentMaxWithdrawFun: Function1<UserInfo2.WithdrawInfo?, Unit>) {
        // Long.MAX_VALUE is passed as the age limit, then the exp-and-level lookup is handed to
        // FindCurrentMaxWithdrawInfoCallback along with the ticket balance.
        loadDataIfExpired(Long.MAX_VALUE) {
            getUserExpAndLevel(FindCurrentMaxWithdrawInfoCallback(this, findCurrentMaxWithdrawFun, movieTicketBalance))
        }
    }

    fun dealShowBalance(strFromDecodePrice: String, dealShowBalanceFun: Function1<String, Unit>) {
        getBalanceInfo(ShowBalanceCallback(strFromDecodePrice, dealShowBalanceFun, this))
    }

    /**
     * 获取成员用户是否工作数据
     */
    fun memberUserWhetherItWorks(l: Long, memberUserWhetherItWorksFun: Function1<Boolean, Unit>?) {
        // After loading within limit l, membership is decided from userMemberInfo: none gives
        // false, memberType 20 gives true, 0 gives false, and any other type gives true only while
        // ConfigStore's current time is before expireTime, so time 900 with expiry 1000 gives
        // true. Every answer goes through MainThread.runOnUiThread.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        loadDataIfExpired(l) {
            if (balanceInfo != null) {
                val userMemberInfo = carouselConfig?.userMemberInfo
                if (userMemberInfo == null) {
                    MainThread.runOnUiThread {
                        memberUserWhetherItWorksFun?.invoke(false)
                    }

                    return@loadDataIfExpired
                }

                val type = userMemberInfo.memberType
                if (type == 20) {
                    setMemberActive(true)

                    //会员一直是有效的
                    MainThread.runOnUiThread {
                        memberUserWhetherItWorksFun?.invoke(true)
                    }

                    return@loadDataIfExpired
                } else if (type == 0) {
                    MainThread.runOnUiThread {
                        memberUserWhetherItWorksFun?.invoke(false)
                    }

                    /**
                     * 如果不是会员了  回退状态设置
                     */
                    if (isMemberStateActive()) {
                        // A user who has dropped to type 0 while memberActive is still set starts
                        // another check with a 1000 ms age limit and an empty callback, then the
                        // flag is cleared.
                        refreshInOneSecond { }
                        setMemberActive(false)
                    }

                    return@loadDataIfExpired
                } else if (ConfigStore.getInstance()
                                .getCurrentTime() < userMemberInfo.expireTime
                ) {
                    setMemberActive(true)

                    MainThread.runOnUiThread {
                        memberUserWhetherItWorksFun?.invoke(true)
                    }

                    return@loadDataIfExpired
                }

                MainThread.runOnUiThread {
                    memberUserWhetherItWorksFun?.invoke(false)
                }
            }
        }
    }

    /**
     * 是否会员模式
     */
    fun isMemberMode(): Boolean {
        // isMemberMode compares activityChannel with 2, and checkOperateModeSwitch reports it
        // after loadData.
        return switchValue == 2
    }

    fun getTrackingInfo(): DramaItem? {
        return recommendedDrama
    }

    fun fetchPageList(successCallback: Function1<List<String>, Unit>, failCallback: Function1<List<String>, Unit>) {
        // Sends the locally stored history list; the reply's two lists go to successCallback and
        // failCallback, and a network error is only turned into a string.
        val historyList = AppUsageStore.getHistoryList()
        DramaNetModel.getInstance().requestDramaByIds(historyList, { obj -> handleStringListResponse(successCallback, failCallback, obj) }, { volleyError -> logVolleyError(volleyError) })
    }

    fun isMemberUser(isMemberUserFun: Function1<Boolean, Unit>) {
        if (balanceInfo != null) {
            // Any non-null member info counts as a member; balanceInfo only decides whether
            // configuration is already loaded.
            isMemberUserFun.invoke(carouselConfig != null)
            return
        }

        loadData {
            isMemberUserFun.invoke(carouselConfig != null)
        }
    }

    fun currentBalanceCouldWithDrawInfo(withdrawInfoFun: Function1<UserInfo2.WithdrawInfo?, Unit>) {
        loadData {
            getUserExpAndLevel(CurrentBalanceCouldWithDrawInfoCallback(this, withdrawInfoFun))
        }
    }

    /**
     * 当前余额是否可以提现
     */
    fun currentBalanceCouldWithDraw(couldWithDrawFun: Function1<Boolean, Unit>) {
        // Two steps: the user mode string must carry the withdraw-version marker, then
        // CouldWithdrawInfoCallback checks the withdraw info; without the marker the answer is
        // false at once.
        checkLotteryAndLevelWithdraw {
            if (it) {
                currentBalanceCouldWithDrawInfo(CouldWithdrawInfoCallback(couldWithDrawFun, this))
            } else {
                couldWithDrawFun.invoke(false)
            }
        }
    }

    @Throws(JSONException::class)
    fun requestWithPageIndex(pageId: Int) {
        // The page id replaces newUserFlag in memory even when no snapshot exists, and is written
        // into the snapshot through sendEventIfFresh when one does.
        newUserFlag = pageId

        val paramJson = JSONObject().apply{
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val jsonValue = JsonStorage.getJsonValue(paramJson) ?: return

        try {
            val json = JSONObject(jsonValue)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pageId)

            sendEventIfFresh(json)
        } catch (e: Exception) {}
    }

    fun reportDramaEpisode(
        drama: DramaItem,
        dramaId: Long,
        type: Int,
        episode: Int,
        scene: String,
        source: String,
        amount: Int,
        resultCallback: ((Int) -> Unit)?,
        failureCallback: ((String) -> Unit)?
    ) {
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episode
        // Success replies go to handleDramaResponse with the episode number and the drama to
        // refresh; errors go to onRequestError, which also steps the current ticket count back by
        // one.
        DramaNetModel.instance.reportDramaEpisode(
            dramaId, type, episode, scene, source, amount,
            { response -> handleDramaResponse(this, episode, drama, failureCallback, resultCallback, response) },
            { error -> onRequestError(failureCallback, error) })
    }

    fun getNewestDramaId(newestIDCallBack: (String?) -> Unit) {
        val records = balanceRecords
        // The first record in memory is taken as the newest; with no records or a null id the
        // config is loaded within CACHE_TIMEOUT_MS and the same check repeats, answering null when
        // nothing is found.
        if (records != null) {
            if (!records.isEmpty()) {
                val first = records[0]
                val id: String? = first.id
                if (id != null) {
                    newestIDCallBack(id)
                    return
                }
            }
        }
        ensureUserInfoLoaded(callback = { success ->
            val history = getDramaItems()
            if (history != null)
                if (!history.isEmpty())
                    history[0].id?.let {
                        newestIDCallBack(it)
                        return@ensureUserInfoLoaded
                    }
            newestIDCallBack(null)
        })
    }

    fun requestUserMovieTicket(callback: (Int, Int) -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = JsonStorage.getJsonValue(params)
        // Counts are first taken from the stored snapshot, then the config is loaded with a
        // 1800000 ms (30 minute) age limit and RequestUserMovieTicketCallback produces the answer.
        if (json != null) {
            try {
                val config = JSON.parseObject(json, UserInfo2::class.java)
                if (config != null) {
                    pendingCount = config.currMovieTicket
                    count = config.totalMovieTicket
                }
            } catch (_: Exception) {}
        }
        requestUserInfoIfStale(1_800_000L, RequestUserMovieTicketCallback(callback, this))
    }

    fun nextBalanceCouldWithDrawInfo(withdrawInfoFun: (UserInfo2.WithdrawInfo?) -> Unit) {
        // -1 is passed as the age limit; whatever that load reports, the lookup continues through
        // NextBalanceWithdrawCallback.
        checkBalanceWithdraw(-1L) { success ->
            getUserExpAndLevel(NextBalanceWithdrawCallback(this, withdrawInfoFun))
        }
    }

    fun checkMemberUser(callback: ((Boolean) -> Unit)?) {
        // MAX_TIME is Long.MAX_VALUE, the widest age limit memberUserWhetherItWorks can get.
        memberUserWhetherItWorks(MAX_TIME, callback)
    }

    fun getUnlockEpisodeConfigInfo(callback: (Int) -> Unit) {
        // Both paths answer through MainThread.post; when unlock config is still missing after
        // loading, the answer is 0.
        val unlockConfig: UserInfo2.ConfigInfo.UnlockConfig? = balanceInfo?.unlockEpisodeConfigInfo
        if (unlockConfig != null) {
            MainThread.post {
                invokeUnlockCallback(callback, unlockConfig)
            }
            return
        }
        ensureUserInfoLoaded(callback = { success ->
            val info = getBalanceInfo()
            val config = info?.unlockEpisodeConfigInfo
            if (config != null) {
                MainThread.post({ callback(config.globalUnlockEpisode) })
            } else {
                MainThread.post { callback(0) }
            }
        })
    }

    fun getStoredCount(): Int {
        // Only in weak-network mode is a stored count read; an empty, missing or non-numeric
        // value, or any other mode, gives 0. Example: stored 5 gives 5, stored abc gives 0.
        if (OperateModeUtil.getInstance().isWeakNetMode()) {
            val params = JSONObject()
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val json = JsonStorage.getJsonValue(params)
            if (!json.isNullOrEmpty()) {
                try {
                    return json.toInt()
                } catch (_: Exception) {}
            }
        }
        return 0
    }

    fun hasWithdrawVersion(version: String?): Boolean {
        if (version != null) {
            // Case-sensitive contains (ignoreCase false) of a marker from StringDecoder; null
            // gives false.
            return version.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        }
        return false
    }

    fun updateServerTimeAndPage(time: Long?, page: Int?) {
        // When both are null nothing happens. Each non-null value updates memory, and only the
        // given fields are written into the snapshot, so passing a level alone keeps the stored
        // exp.
        if (time == null && page == null) return
        time?.let { serverTime = it }
        page?.let { currentPage = it }
        val params = JSONObject()
        params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = JsonStorage.getJsonValue(params)
        if (json != null) {
            try {
                val obj = JSONObject(json)
                time?.let { obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it) }
                page?.let { obj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it) }
                sendEventIfFresh(obj)
            } catch (_: Exception) {}
        }
    }

    fun isNewUser(callback: (Boolean) -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = JsonStorage.getJsonValue(params)
        // The stored snapshot wins over memory: its newUser value replaces cachedFlag first, a
        // load happens only when neither has a value, and after that load the callback runs once
        // the value is known.
        if (json != null) {
            try {
                val config = JSON.parseObject(json, UserInfo2::class.java)
                if (config != null) {
                    cachedFlag = config.newUser
                }
            } catch (_: Exception) {}
        }
        val flag = cachedFlag
        if (flag != null) {
            callback(flag)
            return
        }
        ensureUserInfoLoaded(callback = { success ->
            val newUser = cachedFlag
            if (newUser != null) {
                callback(newUser)
            }
        })
    }

    fun requestAllDramaListByFirstHeatType(callback: (List<DramaItem2>) -> Unit) {
        val timeStamp = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeStamp
        // MAX_TIME makes any previously loaded provider list acceptable to requestDramaItemsByCSJ;
        // the same value is the config age limit.
        fetchAllDramas(MAX_TIME, RequestAllDramaListCallback(timeStamp, this, callback))
    }

    fun getCachedGuideValue() = cachedGuideValue

    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (Boolean, Int) -> Unit) {
        // The version marker is read from the user mode string through getUserId; both branches
        // report retryCount as the count.
        instance.fetchWithdrawVersion {
            if (hasWithdrawVersion(it)) {
                isLotteryAndLevelWithdraw(true, getTotalCount())
            } else {
                isLotteryAndLevelWithdraw(false, getTotalCount())
            }
        }
    }

    fun requestHomeData(error: (HomeResponse?) -> Unit) {
        // Results are cast with as? HomeResponse, so the empty string sent on a parse failure or
        // network error reaches the caller as null.
        DramaNetModel.getInstance().requestDramaList(
            success = { data -> parseAndNotify(this, { result -> error(result as? HomeResponse) }, data) },
            error = { vo -> handleError({ result -> error(result as? HomeResponse) }, vo) },
        )
    }

    fun requestDramaList(
        page: Int,
        pageSize: Int,
        type: Int,
        keyword: String?,
        success: (String?) -> Unit
    ) {
        // A successful reply goes through onEarnReceiveResponse, which answers with the formatted
        // added balance or null; an error sends the fallback string through MainThread.post.
        DramaNetModel.getInstance().reportEvent(
            type = page,
            code = pageSize,
            module = type,
            extra = keyword,
            success = { data -> onEarnReceiveResponse(success, data) },
            error = { vo -> onErrorCallback(success, vo) },
        )
    }

    fun requestUserProfile(
        success: ((AwardBean) -> Unit)? = null,
        error: ((String?) -> Unit)? = null
    ) {
        // Replies go through handleReceiveAward, errors post the fallback text to error through
        // MainThread.post.
        DramaNetModel.getInstance().requestUserInfo(
            success = { data -> handleReceiveAward(this, success, error, data) },
            error = { vo -> receiveAwardError(error, vo) },
        )
    }

    fun getRemainingTicketCount(success: ((Int) -> Unit)?) {
        val cached = JsonStorage.query(
            JSONObject().also {
                it.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        )
        // A stored numeric count answers at once without a request; with a null callback the
        // method returns even earlier, and a stored value that is not an Int falls through to the
        // request.
        if (cached.isNullOrEmpty() == false) {
            if (success == null) {
                return
            }
            try {
                success(cached.toInt())
                return
            } catch (e: Exception) {
            }
        }
        // Only one request runs at a time; other callers are answered on the main thread.
        if (loading.compareAndSet(false, true)) {
            success?.let { countCallbacks.add(it) }
            DramaNetModel.getInstance().requestConfig(
                success = { data -> sendAckAndNotify(this, data) },
                error = { vo -> onRequestError(this, vo) },
            )
        } else {
            // A caller arriving while a request is running receives, through onCallbackPending,
            // the value of count held at that moment.
            MainThread.post { onCallbackPending(success, this) }
        }
    }

    fun getNewUserRecommend(success: (List<UserInfo2.ConfigInfo.RecommendDrama>) -> Unit) {
        // Same pattern as several getters below: answer at once from loaded ConfigInfo, otherwise
        // load within INTERVAL_10_MINUTES (600000 ms) and answer only if ConfigInfo is present
        // afterwards.
        val cached = balanceInfo
        if (cached != null) {
            success(cached.recommendDramaConfigs)
            return
        }
        ensureLoaded {
            balanceInfo?.let { info ->
                success(info.recommendDramaConfigs)
            }
        }
    }

    fun getGlobalAdAwardTicket(success: (Int) -> Unit) {
        val cached = balanceInfo
        if (cached != null) {
            success(cached.globalAdAwardTicket)
            return
        }
        ensureLoaded {
            balanceInfo?.let { info ->
                success(info.globalAdAwardTicket)
            }
        }
    }

    fun getUserId(success: (String?) -> Unit) {
        // A non-null amountText counts as loaded; after loading the callback runs even when it is
        // still null. Many aliases further down, such as fetchUserInfo, fetchPageValue and
        // getDeviceId, end here.
        if (amountText != null) {
            success(amountText)
            return
        }
        ensureLoaded {
            success(amountText)
        }
    }

    fun getWithdrawGuideTest(success: (Int) -> Unit) {
        // A positive cached value answers at once; the snapshot comes next, where the return
        // inside let ends the method, and only a missing, unparsable or null-parsing snapshot
        // leads to a load.
        if (cachedGuideValue > 0) {
            success(cachedGuideValue)
            return
        }
        val cached = JsonStorage.query(
            JSONObject().also {
                it.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        )
        if (cached != null) {
            try {
                JSON.parseObject(cached, UserInfo2::class.java)?.let { info ->
                    cachedGuideValue = info.withdrawGuide
                    success(cachedGuideValue)
                    return
                }
            } catch (e: Exception) {
            }
        }
        ensureLoaded {
            success(cachedGuideValue)
        }
    }

    fun getBalanceInfo(success: (UserInfo2.BalanceInfo) -> Unit) {
        val cached = JsonStorage.query(
            JSONObject().also {
                it.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        )
        // The snapshot is read on every call and replaces rewardInfo, so in-memory edits that were
        // not saved are replaced by the stored version before showBalance is recomputed and
        // posted.
        if (cached != null) {
            try {
                JSON.parseObject(cached, UserInfo2::class.java)?.let { info ->
                    rewardInfo = info.balanceInfo
                }
            } catch (e: Exception) {
            }
        }
        val current = rewardInfo
        if (current != null) {
            current.showBalance = formatLabel(current, current.balance.toString())
            MainThread.post { success(current) }
            return
        }
        // Without any balance info the config is loaded within INTERVAL_10_MINUTES; the
        // formatValue(info, value) used here is the two-argument overload that calls formatLabel,
        // not the private formatValue(Double).
        refreshUserInfo {
            rewardInfo?.let { info ->
                info.showBalance = formatValue(info, info.balance.toString())
                MainThread.post { success(info) }
            }
        }
    }

    fun getRewardAmount(item: DramaItem): Int {
        // The drama's own positive receiveFinishAwardNo wins; next comes the first positive value
        // from a view record matching either the gzdpDrama id or, for gzKsDrama, getDramaId, which
        // is also copied into the item. With no match the result is count + 1, so count 4 gives 5.
        val unlockEpisodes = item.receiveFinishAwardNo
        if (unlockEpisodes > 0) {
            return unlockEpisodes
        }
        balanceRecords?.forEach { record ->
            val gzdpDrama = item.gzdpDrama
            if (gzdpDrama != null && record.id == gzdpDrama.id.toString()) {
                if (record.receiveFinishAwardNo > 0) {
                    item.receiveFinishAwardNo = record.receiveFinishAwardNo
                    return record.receiveFinishAwardNo
                }
            }
            val gzKsDrama = item.gzKsDrama
            if (gzKsDrama != null && record.id == item.getDramaId().toString()) {
                if (record.receiveFinishAwardNo > 0) {
                    item.receiveFinishAwardNo = record.receiveFinishAwardNo
                    return record.receiveFinishAwardNo
                }
            }
        }
        return count + 1
    }

    fun requestDramaDetails(ids: List<String>, success: (List<DramaItem>) -> Unit) {
        // -1 is the config age limit passed through loadDramaList.
        loadDramaList(ids, -1L, success)
    }

    fun requestDramaDetail(id: String, success: (DramaItem) -> Unit) {
        // Only the first detail is forwarded; an empty result leaves the callback uncalled.
        requestDramaDetails(arrayListOf<String>().apply { add(id) }) { result ->
            result.firstOrNull()?.let(success)
        }
    }

    fun containsMarker(s: String?): Boolean {
        return s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun updateTaskProgress(reachMinWithdrawTimes: Int) {
        // Memory changes first; the snapshot is patched only when both nested objects exist, and
        // the whole root is saved through sendEventIfFresh.
        rewardInfo?.userWithdrawInfo?.reachMinWithdrawTimes = reachMinWithdrawTimes
        val json = JsonStorage.query(
            JSONObject().also {
                it.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        )
        val root = JSONObject(json)
        val data = root.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (data != null) {
            val config = data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (config != null) {
                try {
                    config.put(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        reachMinWithdrawTimes
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), config)
                root.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
                sendEventIfFresh(root)
            }
        }
    }

    fun getCouponInfo(): UserInfo2.MemberInfo.UserMemberInfo? {
        return carouselConfig?.userMemberInfo
    }

    /**
     * getDeviceId 返回 null 时由 isMemberUser 决定结果，否则回调 false
     */
    fun checkWeakNetwork(callback: (Boolean) -> Unit) {
        getDeviceId { deviceId ->
            if (deviceId == null) {
                isMemberUser { isWeak -> callback(isWeak) }
            } else {
                callback(false)
            }
        }
    }
    
    /**
     * 获取轮播剧列表
     */
    fun getCarouselDramas(callback: (List<UserInfo2.ConfigInfo.RecommendDrama>?) -> Unit) {
        // The carousel list comes from member info, so it may be null even when ConfigInfo is
        // loaded.
        if (balanceInfo != null) {
            callback(carouselConfig?.carouselDramas)
            return
        }
        
        loadWithDefaultTimeout { success ->
            callback(carouselConfig?.carouselDramas)
        }
    }
    
    /**
     * 设置当前剧
     */
    fun setListener(drama: DramaItem?) {
        currentDrama = drama
    }
    
    /**
     * 刷新
     */
    fun refreshInOneSecond(callback: ((Boolean) -> Unit)?) {
        
        // 1000 ms is the age limit handed to memberUserWhetherItWorks.
        memberUserWhetherItWorks(1000, callback)
    }
    
    /**
     * 获取剧来源
     */
    fun getDramaSourceType(callback: (Int) -> Unit) {
        // Every path answers through MainThread.post; cachedCount is only set by the first
        // successful config reply, and DRAMA_SOURCE_TYPE_DEFAULT stands in while it is null.
        val count = cachedCount
        if (count != null) {
            MainThread.post { callback(count) }
            return
        }
        
        loadWithDefaultTimeout { success ->
            val retryCount = cachedCount
            if (retryCount != null) {
                MainThread.post { callback(retryCount) }
            } else {
                MainThread.post { callback(DRAMA_SOURCE_TYPE_DEFAULT) }
            }
        }
    }
    
    /**
     * 获取对应等级的经验范围
     */
    fun getExpRangeForLevel(level: Int, callback: (Pair<Long, Long>) -> Unit) {
        // A cached match answers with (startExp, endExp); after loading, each lvConfigs entry with
        // that level fires the callback, so duplicate levels fire it more than once and no match
        // fires nothing.
        val cached = balanceInfo?.lvConfigs?.find { it.lv == level }
        if (cached != null) {
            callback(Pair(cached.startExp, cached.endExp))
            return
        }
        
        loadWithDefaultTimeout { success ->
            balanceInfo?.lvConfigs?.forEach {
                if (it.lv == level) {
                    callback(Pair(it.startExp, it.endExp))
                }
            }
        }
    }
    
    /**
     * 获取快速看广告配置
     */
    fun getFastAdConfig(callback: (UserInfo2.FastAdConfig?) -> Unit) {
        if (fastAdConfig != null) {
            callback(fastAdConfig)
            return
        }
        
        loadWithDefaultTimeout { success ->
            callback(fastAdConfig)
        }
    }
    
    /**
     * 获取缓存的配置
     */
    fun getCachedConfig(): UserInfo2? {
        val json = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val jsonValue = JsonStorage.getJsonValue(json)
        if (jsonValue != null) {
            try {
                val config = JSON.parseObject(jsonValue, UserInfo2::class.java)
                // When the stored statistics are not from today, the returned copy gets its three
                // today counters set to 0 and updateUserExp is called with MIN_TIME as the age
                // limit; the stored snapshot itself is not rewritten here.
                if (config != null) {
                    // 缓存不是今天的数据时清空当日统计
                    if (!DateUtils.isSameDay(config.userStatistics.dataTime, System.currentTimeMillis())) {
                        config.userStatistics?.apply {
                            todayAddTicketTimes = 0
                            todayViewEpisode = 0
                            todayFinishViewEpisode = 0
                        }
                        updateUserExp(MIN_TIME) { }
                    }
                    return config
                }
            } catch (e: Exception) {
            }
        }
        return null
    }
    
    /**
     * 添加用户经验
     */
    fun addUserExp(exp: Long, callback: (Boolean) -> Unit) {
        // The amount is handed to AddUserExpOuterCallback, which getUserExpAndLevel calls with the
        // current exp and level.
        getUserExpAndLevel(AddUserExpOuterCallback(exp, this))
    }

    /**
     * 获取通过各种热度数据的剧
     */
    fun requestDramaListByHeatType(callback: (List<DramaTypeList>) -> Unit) {
        val start = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + start
        // The drama list is loaded with a 600000 ms limit, one DramaTypeList per non-null
        // dramaTypeConfig is built through createItems on TaskExecutor, and the finished list is
        // posted through MainThread.post; without ConfigInfo the result is an empty list.
        requestDramaList { list ->
            TaskExecutor.getInstance().execute {
                val newList = ArrayList<DramaTypeList>()
                balanceInfo?.dramaTypeConfigs?.forEachIndexed { index, item ->
                    if (item != null) {
                        newList.add(DramaTypeList().apply {
                            type = item.type
                            typeName = item.typeName
                            items = createItems(item.excludeIds, type, typeName, item.specialIdxConfigs, list)
                        })
                    }
                }
                MainThread.post {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val end = SystemClock.elapsedRealtime()
                    val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (end - start)
                    callback(newList)
                }
            }
        }
    }
    
    /**
     * 获取每集余额奖励
     */
    fun getEpisodeBalanceAward(callback: (Double) -> Unit) {
        // Same answer-or-load pattern with TEN_MINUTES_MS as the age limit.
        if (balanceInfo != null) {
            callback(balanceInfo!!.episodeBalanceAward)
            return
        }
        
        loadWithDefaultTimeout { success ->
            balanceInfo?.let {
                callback(it.episodeBalanceAward)
            }
        }
    }
    
    /**
     * 获取抽奖与等级提现版本
     */
    fun getLotteryAndLevelWithdrawVersion(callback: (Int) -> Unit) {
        // 0 is taken as not loaded, so a real version 0 always triggers the load.
        if (retryCount != 0) {
            callback(retryCount)
            return
        }
        
        loadWithDefaultTimeout { success ->
            callback(retryCount)
        }
    }

    /**
     * requestUserInfo uses CACHE_TIMEOUT_MS (600000 ms); the answer is null when there is no
     * member info.
     */
    fun getMemberGoodsConfigs(callback: Function1<List<UserInfo2.MemberInfo.MemberGoods>?, Unit>) {
        if (balanceInfo != null) {
            callback.invoke(carouselConfig?.memberGoodsConfigs)
            return
        }
        requestUserInfo { _ ->
            callback.invoke(carouselConfig?.memberGoodsConfigs)
        }
    }

    fun setRecommendedDrama(drama: DramaItem?) {
        recommendedDrama = drama
    }

    /**
     * Source type 2 answers an empty list through MainThread.execute; other types load the history
     * with a Long.MAX_VALUE limit through DramaListHistoryCallback.
     */
    fun requestDramaListHistory(callback: Function1<List<DramaItem>, Unit>) {
        getDramaSourceType { type ->
            if (type == 2) {
                MainThread.execute {
                    callback.invoke(ArrayList())
                }
            } else {
                requestDramaHistory(Long.MAX_VALUE) { dramas ->
                    callback.invoke(dramas)
                }
            }
        }
    }

    /**
     * Answers through MainThread.execute and only when statistics are present.
     */
    fun requestUserStatisticalData(callback: Function1<UserInfo2.UserStatistics, Unit>) {
        requestUserStatistics { _ ->
            MainThread.execute {
                config?.let { callback.invoke(it) }
            }
        }
    }

    /**
     * Same zip as fetchAllDramas, but scripts come from requestDramaDetail for the given ids;
     * pageSize is used only as the config age limit, and results and errors are posted through
     * MainThread.post.
     */
    @SuppressLint("CheckResult")
    fun loadDramaList(keys: List<String>, pageSize: Long, callback: Function1<List<DramaItem>, Unit>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        Observable.zip<List<DramaScript>, Boolean, List<DramaItem>>(
            Observable.create { emitter ->
                subscribeDramaDetail(keys, emitter)
            },
            Observable.create { emitter ->
                createAllDramaList(pageSize, emitter)
            },
            createListMapper()
        ).subscribeOn(Schedulers.io())
            .subscribe({ items ->
                dispatchList(callback, items)
            }, { throwable ->
                dispatchFailure(callback, throwable)
            })
    }

    /**
     * Long.MAX_VALUE age limit; answers only when ConfigInfo is present afterwards.
     */
    fun requestMinEcpm(callback: Function1<String, Unit>) {
        requestConfigInfo(Long.MAX_VALUE) {
            balanceInfo?.let { info ->
                val minEcpm = info.minEcpm
                callback.invoke(minEcpm)
            }
        }
    }

    fun setRewardConfig(bookingState: TubeInfo?) {
        this.bookingState = bookingState
    }

    /**
     * 应用单个解锁信息到短剧
     */
    fun applyEpisodeConfig(drama: DramaItem, unlock: Boolean) {
        // Without view records nothing changes; otherwise only the first record with the same id
        // is applied, because the loop ends with break. unlock also moves the drama's current
        // episode to lastViewNo.
        val records = balanceRecords ?: return

        for (unlockInfo in records) {
            // 查找匹配的短剧ID
            if (drama.gzdpDrama.id.toString() != unlockInfo.id) {
                continue
            }

            if (unlock) {
                drama.gzdpDrama.current = unlockInfo.lastViewNo
            }

            drama.lastViewNo = unlockInfo.lastViewNo
            drama.lastViewTime = unlockInfo.lastViewTime
            drama.unlockEpisodes = unlockInfo.unLockEpisodes
            drama.finishedEpisodes = unlockInfo.finishEpisodes
            drama.viewOrder = unlockInfo.viewOrder
            drama.receiveFinishAwardNo = unlockInfo.receiveFinishAwardNo

            // 创建完整的集数列表
            val allEpisodes = sortedSetOf<DramaItem.Episode>()
            // Every episode 1..total is first created with the flag true; the unlocked ones are
            // built again with false.
            for (episodeNo in 0 until drama.gzdpDrama.total) {
                allEpisodes.add(DramaItem.Episode.create(episodeNo + 1, true))
            }

            // 解析已解锁的集数列表
            val unlockedSet = sortedSetOf<DramaItem.Episode>()

            drama.unlockEpisodes?.let { unlockList ->
                for (range in unlockList) {
                    val parts = range.split(*arrayOf<String>(), ignoreCase = false, limit = 0)
                    if (!parts.isEmpty()) {
                        //解析最大最小值
                        try {
                            // Two parts form an inclusive range and one part a single episode:
                            // parts 3 and 6 add episodes 3, 4, 5 and 6. A reversed range adds
                            // nothing, and a part that is not a number drops only that entry.
                            if (parts.size > 1) {
                                //最大最小值组合解析  范围解析根据最大最小值计算全部整数值
                                var start = Integer.parseInt(parts[0])
                                val end = Integer.parseInt(parts[1])
                                // 添加范围内的每一个数字
                                if (start <= end) {
                                    while (true) {
                                        unlockedSet.add(DramaItem.Episode.create(start, false))
                                        if (start == end) {
                                            break
                                        }
                                        start++
                                    }
                                }
                            } else {
                                //非最大最小值组合直接解析
                                unlockedSet.add(DramaItem.Episode.create(Integer.parseInt(parts[0]), false))
                            }
                        } catch (e: Exception) {
                            //错误跳过
                        }
                    }
                }
            }

            // 解锁前 indexUnlock 集
            val indexUnlock = drama.indexUnlock
            // indexUnlock adds episodes 1..indexUnlock, so 2 adds 1 and 2; 0 or less adds none.
            if (indexUnlock >= 1) {
                for (episodeNo in 1..indexUnlock) {
                    unlockedSet.add(DramaItem.Episode.create(episodeNo, false))
                }
            }

            // 合并所有集数  完整集数去掉解锁集数再把解锁集数添加到最后
            allEpisodes.removeAll(unlockedSet)
            // Both sets are sorted sets, so removeAll followed by addAll replaces each entry in
            // allEpisodes with the unlockedSet entry that compares equal to it.
            allEpisodes.addAll(unlockedSet)
            val episodes = ArrayList<DramaItem.Episode>()
            episodes.addAll(allEpisodes)
            drama.episodes = episodes

            // 解析已播放的集数
            val finishedRanges = drama.finishedEpisodes
            if (finishedRanges != null) {
                for (range in finishedRanges) {
                    val parts = range.split(*arrayOf<String>(), ignoreCase = false, limit = 0)
                    if (!parts.isEmpty()) {
                        //解析最大最小值
                        try {
                            // Finished numbers index the episode list as number - 1; a number
                            // outside the list throws, and the catch ends only that entry, keeping
                            // episodes already marked in the same range.
                            if (parts.size > 1) {
                                //最大最小值组合解析  范围解析根据最大最小值计算全部整数值
                                var start = Integer.parseInt(parts[0])
                                val end = Integer.parseInt(parts[1])
                                // 添加范围内的每一个数字
                                if (start <= end) {
                                    while (true) {
                                        drama.episodes[start - 1].finished = true
                                        if (start == end) {
                                            break
                                        }
                                        start++
                                    }
                                }
                            } else {
                                //非最大最小值组合直接解析
                                drama.episodes[Integer.parseInt(parts[0]) - 1].finished = true
                            }
                        } catch (e: Exception) {
                            //错误跳过
                        }
                    }
                }
            }
            break
        }
    }

    /**
     * Forwards to requestDramaList with a null keyword.
     */
    fun requestDisplayText(arg1: Int, arg2: Int, arg3: Int, callback: Function1<String?, Unit>) {
        requestDramaList(arg1, arg2, arg3, null, callback)
    }

    /**
     * The snapshot refreshes newUserFlag and cachedGuideValue first; a flag of 1 answers true and
     * any other known value false, and only with no flag at all is the config loaded, after which
     * the same test runs if the flag is then known.
     */
    fun needShowNewUserRedPocket(callback: Function2<Boolean, Int, Unit>) {
        val json = JSONObject()
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val jsonValue = JsonStorage.getJsonValue(json)
        if (jsonValue != null) {
            try {
                val aliTubeUserInfo = JSON.parseObject<UserInfo2>(jsonValue,
                    UserInfo2::class.java)
                if (aliTubeUserInfo != null) {
                    newUserFlag = aliTubeUserInfo.firstUnlockAwardStatus
                    cachedGuideValue = aliTubeUserInfo.withdrawGuide
                }
            } catch (ignored: Exception) {
            }
        }

        if (newUserFlag != null) {
            newUserFlag!!.toInt()
            if (newUserFlag == null || newUserFlag != 1) {
                callback.invoke(false, cachedGuideValue)
            } else {
                callback.invoke(true, cachedGuideValue)
            }
            return
        }

        requestUserInfo { _ ->
            newUserFlag?.let {
                it.toInt()
                val newUserStatus = newUserFlag
                if (newUserStatus == null || newUserStatus != 1) {
                    callback.invoke(false, cachedGuideValue)
                } else {
                    callback.invoke(true, cachedGuideValue)
                }
            }
        }
    }

    /**
     * A provider list loaded within 1800000 ms (30 minutes) is reused; matching is left to
     * SearchDramaCallback with the shared result list.
     */
    fun searchDrama(keyword: String, callback: Function1<List<DramaItem>, Unit>) {
        val result = ArrayList<DramaItem>()
        fetchAllDramas(1800000L, SearchDramaCallback(keyword, result, callback))
    }

    fun dealShowFanli(dialogType: String, onClick: Function1<String, Unit>) {
        getBalanceInfo(ShowFanliCallback(dialogType, onClick, this))
    }

    fun getLastDrama(): DramaItem? {
        return currentDrama
    }


    /**
     * 判断是否为抽奖级别和足够级别
     */
    fun checkLotteryAndLevelWithdraw(callback: ((Boolean) -> Unit)) {
        // Uses the user mode string from getUserId; the answer is whether it carries the
        // withdraw-version marker.
        getInstance().fetchCachedGuide { v ->
            val lottery = isLotteryAndLevelWithdraw(v)
            if (lottery) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    /**
     * Progress replies go to the private addMovieTicket, which stores every part of the reply
     * before answering.
     */
    fun loadDramaItems(dramaItem: DramaItem, request: DramaRequest, onSuccess: ((MovieTicketBalance) -> Unit)?, onError: ((String?) -> Unit)?) {
        val netModel = DramaNetModel.getInstance()
        netModel.reportProgress(request, { jsonObject ->
            addMovieTicket(this, dramaItem, onSuccess, onError, jsonObject)
        }, { error ->
            onErrorCallback(onError, error)
        })
    }

    /**
     * The new item is marked dramaSourceType 2 and wraps the cover info; when tuBeData is present,
     * its id is matched against the user's view records, and the first match copies view state and
     * rebuilds episodes 1..episodeCount the way applyEpisodeConfig does.
     */
    fun requestDramaDetail(coverInfo: DramaCoverInfo, onSuccess: (DramaItem) -> Unit) {
        val dramaItem = DramaItem().also {
            it.dramaSourceType = 2
            it.gzKsDrama = coverInfo
        }
        val tubeData = coverInfo.tuBeData
        if (tubeData != null) {
            fetchUserInfo { isGuideSucceed ->
                val gzDramaViewRecords = getDramaItems()
                if (gzDramaViewRecords != null) {
                    for ((i, dramaViewRecord) in gzDramaViewRecords.withIndex()) {
                        if (tubeData.id.toString() == dramaViewRecord.id) {
                            dramaItem.let { item ->
                                item.lastViewNo = dramaViewRecord.lastViewNo
                                item.lastViewTime = dramaViewRecord.lastViewTime
                                item.unlockEpisodes = dramaViewRecord.unLockEpisodes
                                item.finishedEpisodes = dramaViewRecord.finishEpisodes
                                item.viewOrder = dramaViewRecord.viewOrder
                                item.receiveFinishAwardNo = dramaViewRecord.receiveFinishAwardNo
                            }
                            val episodes = CollectionFactory.newTreeSet<DramaItem.Episode>()
                            for (index in 0 until tubeData.episodeCount) {
                                episodes.add(DramaItem.Episode.create( index + 1, true))
                            }
                            val avalibleEpisodes = CollectionFactory.newTreeSet<DramaItem.Episode>()
                            dramaItem.unlockEpisodes?.forEach { lockedEp->
                                val lock = lockedEp.split(*arrayOf<String>())
                                // 两段为闭区间，一段为单集
                                if (lock.isNotEmpty()) {
                                    try {
                                        // Two parts form an inclusive range and one part a single
                                        // episode; a part that is not a number drops only that
                                        // entry.
                                        if (lock.size > 1) {
                                            lock[0].toInt().let { start ->
                                                lock[1].toInt().let { end ->
                                                    if (start <= end) {
                                                        for (i in start..end) {
                                                            avalibleEpisodes.add(DramaItem.Episode.create(i, false))
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            avalibleEpisodes.add(DramaItem.Episode.create(lock[0].toInt(), false))
                                        }
                                    } catch (e: Exception) {
                                        // 异常忽略
                                    }
                                }
                            }
                            dramaItem.indexUnlock.let { unlock ->
                                if (unlock > 0) {
                                    for (i in 1..unlock) {
                                        avalibleEpisodes.add(DramaItem.Episode.create(i, false))
                                    }
                                }
                            }
                            episodes.removeAll(avalibleEpisodes)
                            episodes.addAll(avalibleEpisodes)
                            val items = mutableListOf<DramaItem.Episode>()
                            items.addAll(episodes)
                            dramaItem.episodes = items
                            dramaItem.finishedEpisodes?.forEach { finContent ->
                                val fin = finContent.split(*arrayOf<String>())
                                if (fin.isNotEmpty()) {
                                    try {
                                        if (fin.size > 1) {
                                            fin[0].toInt().let { start ->
                                                fin[1].toInt().let { end ->
                                                    if (start <= end) {
                                                        for (i in start..end) {
                                                            dramaItem.episodes[i - 1].finished = true
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            dramaItem.episodes[fin[0].toInt() - 1].finished = true
                                        }
                                    } catch (e: Exception) {
                                        // 异常忽略
                                    }
                                }
                            }
                            break
                        }
                    }
                }
            }
        }
        MainThread.post {
            onSuccess(dramaItem)
        }
    }

    /**
     * The snapshot is preferred and also refreshes serverTime and currentPage; when it is missing
     * or unparsable, the values in memory are reported after the getUserId load finishes.
     */
    fun getUserExpAndLevel(onSuccess: ((exp: Long, level: Int) -> Unit)) {
        val requestData = JSONObject().apply { put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        val jsonValue = JsonStorage.getJsonValue(requestData)
        if (jsonValue != null) {
            try {
                val userStatistics2 = JSON.parseObject(jsonValue, UserInfo2::class.java)
                if (userStatistics2 != null) {
                    serverTime = userStatistics2.userExp
                    currentPage = userStatistics2.userLevel
                    onSuccess.invoke(serverTime, userStatistics2.userLevel)
                    return
                }
            } catch (e: Exception) {
                // 异常忽略
            }
        }
        fetchUserInfo { isGuideSucceed ->
            onSuccess.invoke(serverTime, currentPage)
        }
    }

    /**
     * Duration replies are handled like award replies in handleReceiveAward.
     */
    fun requestDramaPrice(dramaItem: DramaItem, dParam: Double?, onSuccess: ((AwardBean) -> Unit)?, onError: ((String?) -> Unit)?) {
        val netModel = DramaNetModel.getInstance()
        netModel.reportDuration(dParam, { jsonObject ->
            handleReceiveAward(this, onSuccess, onError, jsonObject)
        }, { error ->
            receiveAwardError(onError, error)
        })
    }

    /** 配置更新监听 */
    interface DataListener {
        /**
         * Called by notifyConfigChanged after each stored config reply, always with null data,
         * repeat false and the balanceVersion, or 0 without balance info.
         */
        fun onUpdate(data: Map<String, Any?>?, repeat: Boolean, version: Int)
    }

    /**
     * Filled by addDataListener and walked in insertion order by notifyConfigChanged.
     */
    private val dataListeners = CopyOnWriteArrayList<DataListener>()

    // 会员有效状态，由 memberUserWhetherItWorks 维护
    private var memberActive = false

    /**
     * Each read parses the snapshot again through getCachedConfig, so its day-reset step runs on
     * every access.
     */
    @get:JvmName("cachedConfigValue")
    val cachedConfig: UserInfo2?
        get() = getCachedConfig()

    @get:JvmName("trackingInfoValue")
    val trackingInfo: DramaItem?
        get() = getTrackingInfo()

    /** 当前播放的剧 */
    var listener: DramaItem?
        @JvmName("getListenerDrama") get() = currentDrama
        @JvmName("setListenerDrama") set(value) {
            setListener(value)
        }

    /** 提现引导测试组 */
    @get:JvmName("getGuideLevel")
    val level: Int
        get() = cachedGuideValue

    val userType: Int
        get() = cachedGuideValue

    fun getCurrent(): Int = cachedGuideValue

    fun getState(): Int = cachedGuideValue

    fun getTotalCount(): Int = retryCount

    fun getPendingCount(): Int = getCurrentPendingCount()

    fun getRecordCount(): Int = getStoredCount()

    fun getRewardVideoReportCount(): Int = getStoredCount()

    fun getAdRewardCount(): Int = getStoredCount()

    fun getMemberInfo(): UserInfo2.MemberInfo? = carouselConfig

    fun getDramaItems(): List<UserInfo2.DramaViewRecord>? = balanceRecords

    fun getUserExp(): Long = serverTime

    fun getUserLevel(): Int = currentPage

    fun getUserInfoConfig(): UserInfo2? = getCachedConfig()

    fun getListeners(): CopyOnWriteArrayList<(Boolean) -> Unit> = boolCallbacks

    fun getLoadingFlag(): AtomicBoolean = loadingFlag

    fun setTimestamp(time: Long) {
        lastRequestTime = time
    }

    fun isAvailable(maxAgeMs: Long): Boolean = isCacheValid(maxAgeMs)

    /** 在 maxAgeMs 内加载过用户配置则直接回调，否则先拉取 */
    fun loadWithin(maxAgeMs: Long, callback: (Boolean) -> Unit) {
        // The private loaders below differ only in the limit they pass: CACHE_DURATION_MS is 10 ×
        // 60 × 1000 = 600000, the same as INTERVAL_10_MINUTES, CACHE_TIMEOUT_MS and
        // TEN_MINUTES_MS.
        requestIndexNeedConfig(maxAgeMs, callback)
    }

    private fun fetchStatus(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    private fun loadData(callback: (Boolean) -> Unit) = loadWithin(CACHE_DURATION_MS, callback)

    private fun loadDataIfExpired(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    private fun ensureLoaded(callback: (Boolean) -> Unit) = loadWithin(INTERVAL_10_MINUTES, callback)

    private fun ensureUserInfoLoaded(callback: (Boolean) -> Unit) = loadWithin(CACHE_TIMEOUT_MS, callback)

    private fun requestUserInfoIfStale(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    private fun loadWithDefaultTimeout(callback: (Boolean) -> Unit) = loadWithin(TEN_MINUTES_MS, callback)

    private fun requestUserInfo(callback: (Boolean) -> Unit) = loadWithin(CACHE_TIMEOUT_MS, callback)

    private fun refreshUserInfo(callback: (Boolean) -> Unit) = loadWithin(INTERVAL_10_MINUTES, callback)

    private fun requestConfigInfo(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    private fun checkBalanceWithdraw(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    private fun requestUserStatistics(callback: (Boolean) -> Unit) = loadWithin(CACHE_DURATION_MS, callback)

    private fun updateUserExp(maxAgeMs: Long, callback: (Boolean) -> Unit) = loadWithin(maxAgeMs, callback)

    // 以下均取运营模式配置串（userMode）
    fun fetchOperateModeConfig(callback: (String?) -> Unit) = getUserId(callback)

    /**
     * Each of these passes the userMode string, or null, to its callback; callers that only need
     * the load to finish, such as getUserExpAndLevel and requestDramaDetail, do not read the
     * value.
     */
    fun fetchUserInfo(callback: (String?) -> Unit) = getUserId(callback)

    fun requestUserMode(callback: (String?) -> Unit) = getUserId(callback)

    fun checkUserMode(callback: (String?) -> Unit) = getUserId(callback)

    fun runWhenReady(callback: (String?) -> Unit) = getUserId(callback)

    fun whenLoaded(callback: (String?) -> Unit) = getUserId(callback)

    private fun fetchWithdrawVersion(callback: (String?) -> Unit) = getUserId(callback)

    private fun fetchCachedGuide(callback: (String?) -> Unit) = getUserId(callback)

    private fun fetchPageValue(callback: (String?) -> Unit) = getUserId(callback)

    private fun getDramaUseInfo(callback: (String?) -> Unit) = getUserId(callback)

    private fun getDeviceId(callback: (String?) -> Unit) = getUserId(callback)

    // 以下判断运营模式串 (及页面值) 是否带某个标记
    fun isDramaUser(mode: String?): Boolean {
        return mode?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun shouldRefreshLevel(mode: String?): Boolean {
        return mode?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun needsWebWithdraw(userInfo: String?): Boolean {
        return userInfo?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun matchesText(text: String?): Boolean {
        return text?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun checkOperateMode(source: String?): Boolean {
        return source?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun isRewardSource(source: String?): Boolean {
        return source?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun isMatch(value: String?): Boolean {
        return value?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun checkSession(sessionId: String?): Boolean {
        return sessionId?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    private fun shouldClosePage(value: String?): Boolean {
        return value?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    private fun needsWebRefresh(value: String?): Boolean {
        return value?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    /**
     * convertAmount uses this to choose its rate path when the ratio markers are absent.
     */
    private fun isValidAmount(value: String?): Boolean {
        return value?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    private fun isLotteryAndLevelWithdraw(version: String?): Boolean = hasWithdrawVersion(version)

    fun getCachedWithdrawGuide(callback: (Int) -> Unit) = getWithdrawGuideTest(callback)

    /** 运营配置含雷达红包标记时暂停扫描 */
    fun pauseScanRedPacket() = getUserId(DramaPlayActivity.PauseScanRedPacked)

    fun resumeScanRedPacket() = getUserId(ResumeScanRedPacketCallback)

    fun cachedWithdrawGuide(callback: (Int) -> Unit) = getWithdrawGuideTest(callback)

    fun balanceInfo(callback: (UserInfo2.BalanceInfo) -> Unit) = getBalanceInfo(callback)

    fun getTokenBalance(callback: (UserInfo2.BalanceInfo) -> Unit) = getBalanceInfo(callback)

    fun requestUserData(callback: (UserInfo2.BalanceInfo) -> Unit) = getBalanceInfo(callback)

    private fun getBalance(callback: (UserInfo2.BalanceInfo) -> Unit) = getBalanceInfo(callback)

    private fun formatBalance(info: UserInfo2.BalanceInfo, value: String): String = formatLabel(info, value)

    /**
     * Public two-argument overload that formats through formatLabel; the private
     * formatValue(Double) above is a different method.
     */
    fun formatValue(info: UserInfo2.BalanceInfo, value: String): String = formatLabel(info, value)

    /**
     * Exposes the award formula in convertAmount, as opposed to formatLabel, which converts
     * balances.
     */
    fun formatFanli(info: UserInfo2.BalanceInfo, value: String): String = convertAmount(info, value)

    fun handleShowFanli(value: String, callback: (String) -> Unit) = dealShowFanli(value, callback)

    /** 通知相关的监听按剧来源回调 */
    fun addListener(listener: (Int) -> Unit) = getDramaSourceType(listener)

    fun addDataListener(listener: DataListener) {
        dataListeners.add(listener)
    }

    fun isMemberStateActive(): Boolean = memberActive

    private fun setMemberActive(active: Boolean) {
        memberActive = active
    }

    fun checkMemberWorks(callback: (Boolean) -> Unit) = checkMemberUser(callback)

    fun whenReady(callback: (Boolean) -> Unit) = checkMemberUser(callback)

    fun checkUnlocked(callback: (Boolean) -> Unit) = checkMemberUser(callback)

    fun requestEpisodeConfig(callback: (Boolean) -> Unit) = checkMemberUser(callback)

    fun refreshBalance(callback: (Boolean) -> Unit) = refreshInOneSecond(callback)

    fun requestDramaOverConfig(callback: (Boolean) -> Unit) = checkLotteryAndLevelWithdraw(callback)

    fun requestViewDramaConfig(callback: (Boolean, Int) -> Unit) = isLotteryAndLevelWithdrawVersion(callback)

    fun requestPlayConfig(callback: (Boolean, Int) -> Unit) = isLotteryAndLevelWithdrawVersion(callback)

    fun requestDramaItems(callback: (Boolean, Int) -> Unit) = isLotteryAndLevelWithdrawVersion(callback)

    fun checkMode(callback: (Boolean, Int) -> Unit) = isLotteryAndLevelWithdrawVersion(callback)

    fun checkEligibility(callback: (Boolean, Int) -> Unit) = isLotteryAndLevelWithdrawVersion(callback)

    /** 运营模式配置为空时由会员模式开关决定 */
    fun checkOperateModeSwitch(callback: (Boolean) -> Unit) {
        loadData { callback(isMemberMode()) }
    }

    fun checkDoubleAwardEnabled(callback: (Boolean) -> Unit) = checkWeakNetwork(callback)

    fun requestNewUserTip(callback: (Boolean) -> Unit) = isNewUser(callback)

    fun checkNewUser(callback: (Boolean) -> Unit) = isNewUser(callback)

    fun checkNewUserRedPocket(callback: (Boolean, Int) -> Unit) = needShowNewUserRedPocket(callback)

    fun requestPlayDrama(callback: (String?) -> Unit) = getNewestDramaId(callback)

    fun requestMemberGoodsConfigs(callback: (List<UserInfo2.MemberInfo.MemberGoods>?) -> Unit) = getMemberGoodsConfigs(callback)

    fun getUnlockEpisode(callback: (Int) -> Unit) = getUnlockEpisodeConfigInfo(callback)

    fun getSplashConfig(callback: (UserInfo2.FastAdConfig?) -> Unit) = getFastAdConfig(callback)

    fun requestEcpm(callback: (String) -> Unit) = requestMinEcpm(callback)

    fun getNextWithdrawHint(callback: (UserInfo2.WithdrawInfo?) -> Unit) = nextBalanceCouldWithDrawInfo(callback)

    fun getMovieBalance(callback: (Int, Int) -> Unit) = requestUserMovieTicket(callback)

    fun observeTicketCount(callback: (Int, Int) -> Unit) = requestUserMovieTicket(callback)

    fun fetchCount(callback: (Int) -> Unit) = getRemainingTicketCount(callback)

    fun handleDialogClose(callback: (UserInfo2.UserStatistics) -> Unit) = requestUserStatisticalData(callback)

    fun loadAsync(callback: (List<DramaItem2>) -> Unit) = requestAllDramaListByFirstHeatType(callback)

    fun loadDramaList(keys: List<String>, callback: (List<DramaItem>) -> Unit) = requestDramaDetails(keys, callback)

    /** 快手来源没有按 id 取剧的接口，返回空列表 */
    fun getDramasByIds(type: Int, ids: List<String>, callback: (List<DramaItem>) -> Unit) {
        // Answered through MainThread.post; other types go to the detail request with a -1 age
        // limit.
        if (type == 2) {
            MainThread.post { callback(ArrayList()) }
        } else {
            requestDramaDetails(ids, callback)
        }
    }

    fun receiveRedEnvelope(arg1: Int, arg2: Int, arg3: Int, callback: (String?) -> Unit) = requestDisplayText(arg1, arg2, arg3, callback)




    /** 看广告加观影券：请求参数转为进度上报 */
    fun addMovieTicket(
        item: DramaItem,
        request: AddTicketRequest,
        success: ((MovieTicketBalance) -> Unit)?,
        failure: ((String?) -> Unit)?
    ) {
        // Request fields are mapped onto a progress report: source becomes tag and adType becomes
        // count.
        loadDramaItems(item, DramaRequest().apply {
            dramaId = request.dramaId
            episodeIndex = request.episodeIndex
            episodeCount = request.episodeCount
            tag = request.source
            count = request.adType
        }, success, failure)
    }

    /** 看完整部剧加观影券 */
    fun addMovieTicketByOver(
        item: DramaItem,
        playDuration: Long,
        index: Int,
        type: Int,
        source: String,
        scene: String,
        count: Int,
        success: ((MovieTicketBalance) -> Unit)?,
        failure: ((String?) -> Unit)?
    ) {
        // The drama id comes from the item, index and type become episodeIndex and progressType,
        // and the reply is handled like any progress report.
        loadDramaItems(item, DramaRequest().apply {
            dramaId = item.getDramaId().toString()
            episodeIndex = index
            progressType = type
            tag = source
            this.count = count
        }, success, failure)
    }

    fun findItem(id: String, items: List<DramaItem>): DramaItem? = findDramaByCode(id, items)

    fun refreshItem(item: DramaItem) = applyEpisodeConfig(item, false)

    fun updateExpLevel(exp: Long, level: Int) = updateServerTimeAndPage(exp, level)

    private fun updateUserExp(exp: Long, level: Int) = updateServerTimeAndPage(exp, level)

    private fun updateExpAndLevel(exp: Long, level: Int) = updateServerTimeAndPage(exp, level)

    /**
     * Stamped with elapsedRealtime, the clock isFetchedWithin compares against.
     */
    private fun setDramaList(scripts: List<DramaScript>) {
        cachedItems = scripts
        lastFetchTime2 = SystemClock.elapsedRealtime()
    }

    private fun requestDramaList(callback: (List<DramaItem>) -> Unit) = fetchAllDramas(INTERVAL_10_MINUTES, callback)

    /**
     * Wraps the callback in DramaListHistoryCallback before the shared drama-list zip.
     */
    private fun requestDramaHistory(maxAgeMs: Long, callback: (List<DramaItem>) -> Unit) {
        fetchAllDramas(maxAgeMs, DramaListHistoryCallback(this, callback))
    }

    private fun notifyError(callback: (List<DramaItem>) -> Unit, error: Throwable) = dispatchFailure(callback, error)

    private fun invokeUnlockCallback(callback: (Int) -> Unit, config: UserInfo2.ConfigInfo.UnlockConfig) {
        callback(config.globalUnlockEpisode)
    }

    companion object {
        /**
         * Several constants share values: 30000 appears as TIMEOUT_MS, CONFIG_MAX_AGE_MS,
         * INTERVAL_30_SECONDS and THIRTY_SECONDS_MS, and 600000 as CACHE_DURATION_MS,
         * CACHE_MAX_AGE_MS, CACHE_TIMEOUT_MS, INTERVAL_10_MINUTES and TEN_MINUTES_MS.
         */
        private const val TIMEOUT_MS = 30000L
        private const val CACHE_DURATION_MS = 10 * 60 * 1000L
        private const val MIN_TIME = Long.MIN_VALUE
        private const val MAX_TIME = Long.MAX_VALUE
        const val MODE_DETAIL = 2
        const val DEFAULT_TYPE = 1
        // 首次取用时创建并强制拉取一次用户配置
        private val dataCenterLazy = lazy(DataCenterFactory)
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Kotlin's lazy initializes under a lock by default, so concurrent first calls still get
         * one instance; getInstance, getLazyInstance, instance, lazyInstance and lazy all read the
         * same value.
         */
        fun getInstance(): DataCenter {
            return fetchInstance()
        }

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }

        private fun deliverList(
            callback: (List<DramaScript>) -> Unit,
            items: List<DramaScript>,
        ) {
            callback.invoke(items)
        }

        private fun deliverEmptyDramas(callback: Function1<Any?, Unit>) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback.invoke(ArrayList<DramaScript>())
        }

        // On missing data the failure callback runs and the count steps back by one.
        private fun handleDramaResponse(
            dataCenter: DataCenter,
            type: Int,
            item: DramaItem,
            callback: ((String) -> Unit)?,
            callback2: ((Int) -> Unit)?,
            obj: JSONObject?,
        ) {
            // Counts and the config id are read with defaults 0, 0 and -1, so a reply lacking them
            // sets both counts to 0, while -1 leaves the withdraw config alone.
            val shouldShowBanner = obj?.optJSONObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            if (shouldShowBanner != null) {
                val status = shouldShowBanner.optInt(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0
                )
                dataCenter.updateLevelAndCount(
                    shouldShowBanner.optInt(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0
                    ),
                    shouldShowBanner.optInt(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0
                    )
                )
                dataCenter.upDateLevel(
                    shouldShowBanner.optInt(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1
                    )
                )

                try {
                    val serverStatistics = JSON.parseObject(
                        shouldShowBanner.optString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ), UserInfo2.UserStatistics::class.java
                    )
                    // For type 2 the answer depends on progress: equal totalFinishViewEpisode
                    // values, such as 10 and 10, send the fallback text, and different ones, such
                    // as 10 and 11, send status. This comparison has to run before updateConfig
                    // below, which replaces the cached statistics with the server's and would make
                    // the values always equal.
                    if (type == 2) {
                        dataCenter.config?.let {
                            if (it.totalFinishViewEpisode == serverStatistics.totalFinishViewEpisode) {
                                MainThread.runOnMainThread {
                                    deliverEmptyString(callback)
                                }
                            } else {
                                MainThread.runOnMainThread {
                                    deliverChangedCount(callback2, status)
                                }
                            }
                        }
                    } else {
                        MainThread.runOnMainThread {
                            deliverChangedCount(callback2, status)
                        }
                    }

                    dataCenter.updateConfig(
                        serverStatistics,
                        shouldShowBanner.optJSONObject(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ),
                    )
                } catch (_: Exception) {
                }

                // View records and the raw array replace the cached ones, then refreshItem
                // reapplies them to the drama that was reported.
                dataCenter.cacheDramaList(
                    JSON.parseArray(
                        shouldShowBanner.optString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ), UserInfo2.DramaViewRecord::class.java
                    ), shouldShowBanner.optJSONArray(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )

                dataCenter.refreshItem(item)
            } else {
                MainThread.runOnMainThread {
                    deliverEmptyString(callback)
                }

                // Example: pendingCount 0 gives -1, stored as 0; pendingCount 3 gives 2.
                val previousCount = dataCenter.pendingCount - 1
                dataCenter.updateLevelAndCount(
                    if (previousCount >= 0) previousCount else 0,
                    dataCenter.count
                )
            }
        }

        /**
         * In weak-network mode the ticket count is read from storage or requested with an empty
         * callback, only to fill the cache.
         */
        private fun requestIndex(dataCenter: DataCenter) {
            OperateModeUtil.getInstance().getOperateMode { mode ->
                if (OperateModeUtil.getInstance().isWeakNetModeValue(mode)) {
                    dataCenter.getRemainingTicketCount { }
                }
            }
        }

        private fun onErrorEmptyList(
            callback: Function1<Any?, Unit>,
            throwable: Throwable,
        ) {
            callback.invoke(ArrayList<DramaScript>())
        }

        private fun deliverNull(callback: Function1<Any?, Unit>) {
            callback.invoke(null)
        }

        private fun requestDramaDetailByDramaId(
            dataCenter: DataCenter,
            dramaId: Long,
            emitter: ObservableEmitter<Boolean>,
        ) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dataCenter.fetchStatus(dramaId) { boolean ->
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                emitter.onNext(boolean)
            }
        }

        private fun deliverEmptyString(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        const val TYPE_PRIMARY = 1
        const val TYPE_SECONDARY = 2
        private const val CONFIG_MAX_AGE_MS = 30000L
        private const val NO_EXPIRY = Long.MAX_VALUE
        private const val ALWAYS_EXPIRED = Long.MIN_VALUE
        private const val CACHE_MAX_AGE_MS = 600000L

        private fun deliverBalanceInfo(callback: (UserInfo2.BalanceInfo) -> Unit, info: UserInfo2.BalanceInfo) {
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
            // A reply whose request started before the latest refresh is ignored but answered
            // true, so callers go on with the data the newer reply stores. Example: refreshes at
            // 100 and 200 ms; the reply to 100 finds latest 200 and stops here.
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
                val info = JSON.parseObject(data, UserInfo2::class.java)
                if (info != null) {
                    if (updateStatistics) {
                        center.config = info.userStatistics
                    }
                    // dramaSourceType is taken only from the first successful reply; later replies
                    // leave it.
                    if (center.cachedCount == null) {
                        center.cachedCount = info.dramaSourceType
                    }
                    center.amountText = info.userMode
                    center.cachedGuideValue = info.withdrawGuide
                    center.cachedFlag = info.newUser
                    center.rewardInfo = info.balanceInfo
                    center.count = info.totalMovieTicket
                    center.currentPage = info.userLevel
                    center.balanceInfo = info.configInfo
                    center.balanceRecords = info.viewDramaDetails
                    center.withdrawInfos = info.withdrawInfos
                    center.pendingCount = info.currMovieTicket
                    center.carouselConfig = info.memberInfo
                    center.limitCount = info.userGroupPlus
                    center.serverTime = info.userExp
                    center.newUserFlag = info.firstUnlockAwardStatus
                    // The guide flag in UserUtil is set only when it has no value yet.
                    if (UserUtil.getGuideFlag() == null) {
                        UserUtil.setGuideFlag(info.guideFlag)
                    }
                    center.switchValue = info.activityChannel
                    center.fastAdConfig = info.fastAdConfig
                    center.retryCount = info.lotteryAndLevelWithdrawVersion
                    // ConfigStore gets the server time, which memberUserWhetherItWorks compares
                    // with the member expiry.
                    ConfigStore.getInstance().update(info.currTime)
                    // The raw data is saved with requestTime, so sendEventIfFresh rejects it if a
                    // later save already happened; listeners are then dispatched through
                    // MainThread.dispatch, and the callback reports true.
                    center.sendEventIfFresh(JSONObject(data), requestTime)
                    MainThread.dispatch({ notifyConfigChanged(center) }, true)
                    callback(true)
                    return
                }
            }
            // A reply without data or with a null parse result answers false and leaves every
            // field unchanged.
            callback(false)
        }

        private fun enqueueDramaCallback(center: DataCenter, callback: (List<DramaScript>) -> Unit) {
            // A cached list is posted when no load is running and one has ever finished, since
            // NO_EXPIRY accepts any age; otherwise the callback waits in listCallbacks for the
            // running load.
            val list = center.cachedItems
            if (list != null && !center.isLoadingDramas.get() && center.isFetchedWithin(NO_EXPIRY)) {
                MainThread.post { deliverList(callback, list) }
                return
            }
            center.listCallbacks.add(callback)
        }

        private fun handleRequestError(callback: (String) -> Unit, e: VolleyError) {
            MainThread.post { notifyNull(callback) }
        }

        private fun notifyNull(callback: ((String) -> Unit)?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        /**
         * 请求失败回调，读取错误信息。
         */
        private fun logVolleyError(volleyError: VolleyError?) {
            // Only turns the error into a string; nothing is reported to the caller.
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            volleyError.toString()
        }

        private fun parseAndNotify(
            center: DataCenter,
            ka: (Any?) -> Unit,
            cachedData: JSONObject?
        ) {
            // A null reply or a parse exception posts an empty string; a parsed result, null
            // included, is posted as it is.
            if (cachedData != null) {
                val json = cachedData.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                try {
                    val result = JSON.parseObject(json, HomeResponse::class.java)
                    MainThread.post { deliverResult(ka, result) }
                } catch (e: Exception) {
                    MainThread.post { notifyError(ka) }
                }
            } else {
                MainThread.post { notifyError(ka) }
            }
        }

        private fun notifyError(ka: (Any?) -> Unit) {
            ka("")
        }

        private fun deliverResult(ka: (Any?) -> Unit, result: HomeResponse?) {
            ka(result)
        }

        private fun handleError(ka: (Any?) -> Unit, error: VolleyError) {
            MainThread.post { notifyEmpty(ka) }
        }

        private fun notifyEmpty(ka: (Any?) -> Unit) {
            ka("")
        }

        /**
         * Award amounts go into the balance snapshot through saveSettings, the cached level is
         * copied before updateExpAndLevel replaces it, and success runs only after two chained
         * dealShowBalance calls: the first fills showBalance, the second formats the award amount
         * and then calls success.
         */
        private fun handleReceiveAward(
            center: DataCenter,
            successCallback: Function1<in AwardBean, Unit>?,
            failCallback: Function1<in String?, Unit>?,
            obj: JSONObject?
        ) {
            val resultJson = obj?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (resultJson != null) {
                val awardBean = JSON.parseObject(resultJson, AwardBean::class.java)
                center.saveSettings(
                    awardBean.awardAmount,
                    awardBean.awardCash,
                    awardBean.awardCount,
                    awardBean.awardType
                )
                awardBean.currentPage = center.currentPage
                center.updateExpAndLevel(
                    awardBean.userExp,
                    awardBean.userLevel
                )
                center.dealShowBalance(awardBean.balance.toString()) { showBalance ->
                    awardBean.showBalance = showBalance
                    center.dealShowBalance(awardBean.awardAmount.toString()) {
                        successCallback?.invoke(awardBean)
                    }
                }
                // The web page is refreshed when the user mode string carries the refresh marker.
                center.getDramaUseInfo(receiveAwardInspectDone@{ dramaUseInfo ->
                    if (center.needsWebRefresh(dramaUseInfo)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                })
            } else {
                // A null reply sends the fallback text to failCallback through
                // MainThread.runOnUiThread.
                MainThread.runOnUiThread {
                    center.notifyRequestError(failCallback)
                }
            }
        }

        private fun notifyCallback(callback: Function1<in Int, Unit>?, i: Int) {
            callback?.invoke(i)
        }

        private fun deliverChangedCount(callback: ((Int) -> Unit)?, count: Int) {
            callback?.invoke(count)
        }

        /**
         * Every registered listener receives null data, repeat false and the current
         * balanceVersion, or 0 without balance info.
         */
        private fun notifyConfigChanged(center: DataCenter) {
            for (listener in center.dataListeners) {
                listener.onUpdate(null, false, center.rewardInfo?.balanceVersion ?: 0)
            }
        }
        private const val CACHE_TIMEOUT_MS = 600_000L

        fun getLazyInstance(): DataCenter = dataCenterLazy.value

        @get:JvmName("instanceValue")
        val instance: DataCenter
            get() = getLazyInstance()

        fun instance(): DataCenter = getLazyInstance()

        @get:JvmName("lazyInstanceValue")
        val lazyInstance: DataCenter
            get() = getLazyInstance()

        @get:JvmName("lazyValue")
        val lazy: DataCenter
            get() = getLazyInstance()

        @JvmField
        val companion: Companion = this
        private const val INTERVAL_30_SECONDS = 30000L
        const val TYPE_FIRST = 1
        private const val INTERVAL_UNLIMITED = Long.MAX_VALUE
        const val TYPE_SECOND = 2
        private const val INTERVAL_10_MINUTES = 600000L
        private val TEXT_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Gives a caller that finds a count request running the value of count at once, without
         * joining countCallbacks.
         */
        private fun onCallbackPending(success: ((Int) -> Unit)?, center: DataCenter) {
            success?.invoke(center.count)
        }
        private const val THIRTY_SECONDS_MS = 30000L
        const val DRAMA_SOURCE_TYPE_DEFAULT = 1
        const val DRAMA_SOURCE_TYPE_SECONDARY = 2
        private const val TEN_MINUTES_MS = 600000L
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    }
}
