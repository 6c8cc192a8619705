package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.AwardBean
import unnamed.CollectionFactory
import unnamed.DramaCoverInfo
import unnamed.DramaItem
import unnamed.DramaRequest
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.StringDecoder
import unnamed.UserInfo2

/**
 * 本地数据管理中心
 */
class DataCenter {

    private var cachedGuideValue = 0
    private var config: UserInfo2.UserStatistics? = null
    private var currentPage = 0
    private var dramaItems: MutableList<UserInfo2.WithdrawInfo>? = null
    private var serverTime: Long = 0
    private var pendingCount = 0
    private var currentDrama: DramaItem? = null
    private val requesting = AtomicBoolean()
    private var refreshing = AtomicBoolean()

    /**
     * 判断是否为抽奖级别和足够级别
     */
    fun checkLotteryAndLevelWithdraw(callback: ((Boolean) -> Unit)) {
        getInstance().fetchCachedGuide { v ->
            val lottery = isLotteryAndLevelWithdraw(v)
            if (lottery) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    fun loadDramaItems(dramaItem: DramaItem, request: DramaRequest, onSuccess: ((MovieTicketBalance) -> Unit)?, onError: ((String?) -> Unit)?) {
        val netModel = DramaNetModel.getInstance()
        netModel.reportProgress(request, { jsonObject ->
            addMovieTicket(dramaItem, onSuccess, onError, jsonObject)
        }, { error ->
            onErrorCallback(onError, error)
        })
    }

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

    fun requestDramaPrice(dramaItem: DramaItem, dParam: Double?, onSuccess: ((AwardBean) -> Unit)?, onError: ((String?) -> Unit)?) {
        val netModel = DramaNetModel.getInstance()
        netModel.reportDuration(dParam, { jsonObject ->
            handleReceiveAward(onSuccess, onError, jsonObject)
        }, { error ->
            notifyPriceError(onError, error)
        })
    }

    companion object {

        const val DEFAULT_TYPE = 1

        const val MODE_DETAIL = 2

        private val MIN_TIME: Long = java.lang.Long.MIN_VALUE

        private val MAX_TIME: Long = java.lang.Long.MAX_VALUE

        private val TIMEOUT_MS = 30000L

        private val CACHE_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /** 10分钟 */
        private val CACHE_DURATION_MS = 10 * 60 * 1000L

        fun getInstance(): DataCenter {
            return dataCenter
        }

        private val dataCenter: DataCenter by lazy { DataCenter() }

    }
}
