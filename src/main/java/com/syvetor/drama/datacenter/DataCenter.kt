package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import io.reactivex.ObservableEmitter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.ApiModels
import unnamed.DramaItem
import unnamed.DramaScript
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.TubeInfo

class DataCenter {
    private var carouselConfig: ApiModels.MemberInfo? = null
    private var currentDrama: DramaItem? = null
    private var recommendedDrama: DramaItem? = null
    private var currentPage: Int = 0
    private var loaded: Boolean = false
    private var newUserFlag = 0
    private var cachedCount: Int? = null
    private var cachedStatus: Int? = null
    private var countCallbacks: CopyOnWriteArrayList<(Int) -> Unit> = CopyOnWriteArrayList()
    private var balanceRecords: MutableList<ApiModels.DramaViewRecord>? = null
    private var dramaScripts: List<DramaScript>? = null
    private val loading = AtomicBoolean(false)
    private var lastRequestTime: Long = -1L
    private var withdrawInfos: List<ApiModels.WithdrawInfo>? = null
    private var serverTime: Long = 0L
    private val boolCallbacks: CopyOnWriteArrayList<(Boolean) -> Unit> = CopyOnWriteArrayList()
    private var config: ApiModels.UserStatistics? = null
    private var loading2 = AtomicBoolean(false)
    private var balanceInfo: ApiModels.ConfigInfo? = null
    private var lastFetchTime: Long = -1L
    private var rewardInfo: ApiModels.BalanceInfo? = null
    private var cachedFlag: Boolean? = null
    private var count: Int = 0
    private var retryCount: Int = 0
    private var fastAdConfig: ApiModels.FastAdConfig? = null
    private var bookingState: TubeInfo? = null
    private var cachedGuideValue: Int = 0
    private val loadingFlag = AtomicBoolean(false)
    private val listCallbacks: CopyOnWriteArrayList<(List<DramaScript>) -> Unit> = CopyOnWriteArrayList()
    private var pendingCount = 0
    private var amountText: String? = null
    private var lastFetchTime2 = -1L

    init {
        val json = JSONObject().also {
            it.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        JsonStorage.removeJsonValue(json)
    }

    private fun refresh(isOpen: Boolean, callback: Function1<in Boolean, Unit>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startTime = SystemClock.elapsedRealtime()

        DramaNetModel.getInstance().reportAdState(
            isOpen,
            { data ->
                handleRefreshResponse(startTime, this, callback, isOpen, data)
            },
            { error ->
                onErrorReturnFalse(callback, error)
            },
        )
    }

    // Replaces the record with the same id in memory and in the cached JSON list.
    private fun insertBalanceRecord(
        item: ApiModels.DramaViewRecord?,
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

    private fun findDramaByCode(item: String, items: List<DramaItem>): DramaItem? {
        items.forEach {
            if (it.dramaInfo.id.toString() == item) {
                return DramaItem.copyDrama(it)
            }
        }
        return null
    }

    private fun requestStatus(time: Long, callback: Function1<Boolean, Unit>) {
        fetchStatus(time, callback)
    }

    companion object {
        private const val TIMEOUT_MS = 30000L
        private const val CACHE_DURATION_MS = 10 * 60 * 1000L
        private const val MIN_TIME = Long.MIN_VALUE
        private const val MAX_TIME = Long.MAX_VALUE
        const val MODE_DETAIL = 2
        const val DEFAULT_TYPE = 1
        private val dataCenterLazy = lazy { DataCenter() }
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun getInstance(): DataCenter {
            return fetchInstance()
        }

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }

        private fun deliverList(
            callback: Function1<Any?, Unit>,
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
            callback: Function1<Any?, Unit>?,
            callback2: Function1<Any?, Unit>?,
            obj: JSONObject?,
        ) {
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
                dataCenter.updateLevel(
                    shouldShowBanner.optInt(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1
                    )
                )

                try {
                    val serverStatistics = JSON.parseObject(
                        shouldShowBanner.optString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ), ApiModels.UserStatistics::class.java
                    )
                    if (type == 2) {
                        dataCenter.config?.let {
                            if (it.totalFinishViewEpisode == serverStatistics.totalFinishViewEpisode) {
                                MainThread.runOnMainThread {
                                    deliverEmpty(callback)
                                }
                            } else {
                                MainThread.runOnMainThread {
                                    deliverChangedCount(callback2, status)
                                }
                            }
                        }
                    } else {
                        MainThread.runOnMainThread {
                            deliverCount(callback2, status)
                        }
                    }

                    dataCenter.applyUserStatistics(
                        serverStatistics,
                        shouldShowBanner.optJSONObject(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ),
                    )
                } catch (_: Exception) {
                }

                dataCenter.cacheDramaList(
                    JSON.parseArray(
                        shouldShowBanner.optString(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ), ApiModels.DramaViewRecord::class.java
                    ), shouldShowBanner.optJSONArray(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )

                dataCenter.refreshItem(item)
            } else {
                MainThread.runOnMainThread {
                    deliverEmptyString(callback)
                }

                val previousCount = dataCenter.count - 1
                dataCenter.updateLevelAndCount(
                    if (previousCount >= 0) previousCount else 0,
                    dataCenter.pendingCount
                )
            }
        }

        private fun requestIndex(dataCenter: DataCenter) {
            OperateModeUtil.getInstance().getOperateMode { mode ->
                if (OperateModeUtil.getInstance().isModeValue(mode)) {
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

        private fun deliverEmptyString(callback: Function1<Any?, Unit>?) {
            callback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
