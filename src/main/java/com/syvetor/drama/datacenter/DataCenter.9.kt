package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo2

class DataCenter {
    private var balanceInfo: UserInfo2.ConfigInfo? = null
    private var balanceRecords: MutableList<UserInfo2.DramaViewRecord>? = null

    private var count = 0
    private var cacheDuration = 0
    private var currentPage = 0
    private var pendingCount = 0
    private var serverTime: Long = 0
    private var cachedGuideValue = 0
    private var withdrawInfos: MutableList<UserInfo2.WithdrawInfo>? = null
    private var cachedFlag: Boolean? = null
    private var config: UserInfo2.UserStatistics? = null
    private val loadingFlag = AtomicBoolean(false)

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
        DramaNetModel.instance.reportDramaEpisode(
            dramaId, type, episode, scene, source, amount,
            { response -> handleReportResponse(this, episode, drama, failureCallback, resultCallback, response) },
            { error -> handleReportError(this, failureCallback, error) })
    }

    fun getNewestDramaId(newestIDCallBack: (String?) -> Unit) {
        val records = balanceRecords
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
            val history = getDramaItems(this)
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
        if (json != null) {
            try {
                val config = JSON.parseObject(json, UserInfo2::class.java)
                if (config != null) {
                    cacheDuration = config.currMovieTicket
                    count = config.totalMovieTicket
                }
            } catch (_: Exception) {}
        }
        requestUserInfoIfStale(1_800_000L, UserMovieTicketCallback(callback, this))
    }

    fun nextBalanceCouldWithDrawInfo(withdrawInfoFun: (UserInfo2.WithdrawInfo?) -> Unit) {
        checkBalanceWithdraw(-1L) { success ->
            getUserExpAndLevel(BalanceCallback(this, withdrawInfoFun))
        }
    }

    fun checkMemberUser(callback: ((Boolean) -> Unit)?) {
        memberUserWhetherItWorks(MAX_TIME, callback)
    }

    fun getUnlockEpisodeConfigInfo(callback: (Int) -> Unit) {
        val unlockConfig: UserInfo2.UnlockConfig? = balanceInfo?.unlockEpisodeConfigInfo
        if (unlockConfig != null) {
            MainThread.post {
                invokeUnlockCallback(callback, unlockConfig)
            }
            return
        }
        ensureUserInfoLoaded(callback = { success ->
            val info = getBalanceInfo(this)
            val config = info?.unlockEpisodeConfigInfo
            if (config != null) {
                MainThread.post({ callback(config.globalUnlockEpisode) })
            } else {
                MainThread.post { callback(0) }
            }
        })
    }


    fun getStoredCount(): Int {
        if (OperateModeUtil.getInstance().isWeakNetMode) {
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
            return version.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        }
        return false
    }

    fun updateServerTimeAndPage(time: Long?, page: Int?) {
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
                uploadUserInfo(obj)
            } catch (_: Exception) {}
        }
    }

    fun isNewUser(callback: (Boolean) -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val json = JsonStorage.getJsonValue(params)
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
            val newUser = getNewUserFlag(this)
            if (newUser != null) {
                callback(newUser)
            }
        })
    }

    fun requestAllDramaListByFirstHeatType(callback: (List<DramaItem2?>?) -> Unit) {
        val timeStamp = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeStamp
        fetchDramaList(MAX_TIME, AllDramaListCallback(timeStamp, this, callback))
    }

    fun getCachedGuideValue() = cachedGuideValue


    fun isLotteryAndLevelWithdrawVersion(isLotteryAndLevelWithdraw: (Boolean, Int) -> Unit) {
        instance.fetchWithdrawVersion {
            if (hasWithdrawVersion(it)) {
                isLotteryAndLevelWithdraw(true, getTotalCount(this))
            } else {
                isLotteryAndLevelWithdraw(false, getTotalCount(this))
            }
        }
    }

    companion object {
        private const val CACHE_TIMEOUT_MS = 600_000L
        private val dataCenterLazy: Lazy<DataCenter> = lazy { DataCenter() }
        private const val MIN_TIME = Long.MIN_VALUE
        private const val MAX_TIME = Long.MAX_VALUE
        const val DEFAULT_TYPE = 1
        const val MODE_DETAIL = 2
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private fun getLazyInstance(): Lazy<DataCenter> = dataCenterLazy

        val instance: DataCenter
            get() = getLazyInstance().value
    }
}
