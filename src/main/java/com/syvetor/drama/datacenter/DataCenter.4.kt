package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppUtils2
import unnamed.DramaResult
import unnamed.DramaScript
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.StringListPayload
import unnamed.UserInfo2

/**
 * 数据中心：在内存中缓存用户信息与短剧列表，并提供异步获取接口。
 */
class DataCenter private constructor() {

    companion object {
        private const val MAX_TIME = Long.MAX_VALUE
        const val DEFAULT_TYPE = 1

        private val instance: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = instance
    }

    private var retryCount: Int = 0

    private var loaded: Boolean = false

    private var cachedValue: Int = 0

    /** 拉取中时排队等待的回调 */
    private var countCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private var loading = AtomicBoolean(false)

    private val flagCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

    private var rewardInfo :UserInfo2.BalanceInfo ?= null
    private var withdrawList :List<UserInfo2.WithdrawInfo> ?= null
    private var balanceRecords :List<UserInfo2.DramaViewRecord> ?= null
    private var amountText :String ?= null
    private var config :UserInfo2.UserStatistics ?= null
    private var newUserFlag :Int ?= null

    private var lastFetchTime = MAX_TIME

    private var cachedFlag :Boolean ?= null

    private val listCallbacks = CopyOnWriteArrayList<((List<DramaScript>) -> Unit)>()
    private var lastFetchTime2: Long = 0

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
                    if (addBalance.isNaN()) {
                        callback(null)
                    } else {
                        callback(formatBalance(info, addBalance.toString()))
                    }
                }
            }
        }
    }

    private fun getRemaining(callback: ((Int) -> Unit)?) {
        if (callback == null) return
        if (loading.get()) {
            countCallbacks.add(callback)
        } else {
            getRemainingTicketCount(callback)
        }
    }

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

    private fun requestAllDramas(timestamp: Long, emitter: ObservableEmitter<List<DramaScript>>) {
        fetchDramaList(timestamp) { list ->
            MainThread.runOnUiThread { emitter.onNext(list) }
        }
    }

    private fun notifyNull(callback: ((String) -> Unit)?) {
        callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun isFetchedWithin(timeoutMs: Long): Boolean {
        return lastFetchTime2 > 0L && SystemClock.elapsedRealtime() - lastFetchTime2 <= timeoutMs
    }

    private fun cacheDramaList(list: List<UserInfo2.DramaViewRecord>?, array: JSONArray?) {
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
                    postJsonRequest(localCacheJson)
                } catch (ignored: Exception) {}
            }
        }
    }

    private fun dispatchList(callback: (List<DramaScript>) -> Unit, list: List<DramaScript>) {
        MainThread.post { deliverListOrEmpty(list, callback) }
    }

    private fun dispatchFailure(callback: (List<DramaScript>) -> Unit, throwable: Throwable) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        MainThread.post { notifyFailure(callback) }
    }

    private fun deliverCount(callback: (Int) -> Unit, count: Int) {
        callback(count)
    }

    private fun deliverResult(callback: (DramaResult?) -> Unit, result: DramaResult?) {
        callback(result)
    }
}
