package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.drama.web.DramaCommonWebView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DramaItem
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserInfo2

class DataCenter {

    private var cachedGuideValue: Int = 0

    private var countCallbacks = CopyOnWriteArrayList<(Int) -> Unit>()

    private fun notifyCallbacksFailure(center: DataCenter) {
        for (cb in center.countCallbacks) {
            cb.invoke(1)
        }
        center.countCallbacks.clear()
        center.loading.set(false)
    }

    // Skips the event when its time is older than the last one sent; -1 always sends.
    private fun sendEventIfFresh(payload: JSONObject, l: Long) {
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
        lastRequestTime = SystemClock.elapsedRealtime()
        JsonStorage.saveJsonValue(app)
    }

    private fun sendAckAndNotify(center: DataCenter, payload: JSONObject) {
        val response = payload.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: return
        val userAppealTime = response.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
        val app = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userAppealTime)
        }
        JsonStorage.saveJsonValue(app)
        MainThread.post { notifyCallbacks(center, userAppealTime) }
    }

    private fun sendSeatArray(array: JSONArray?) {
        if (array != null) {
            val value = JSONObject().apply { put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
            val savedValue = JsonStorage.getJsonValue(value)
            if (savedValue != null) {
                try {
                    val newValue = JSONObject(savedValue)
                    newValue.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), array)
                    sendEventWithDefaults(this, newValue, 0L, 2, null)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private var pendingCount: Int = 0
    private var lastRequestTime: Long = 0L
    private var config: UserInfo2.UserStatistics? = null
    private var loading: AtomicBoolean = AtomicBoolean()
    private var count: Int = 0
    private var bookingState: TubeInfo? = null
    private var balanceInfo: UserInfo2.ConfigInfo? = null
    private var withdrawList: List<UserInfo2.WithdrawInfo>? = null
    private var currentPage: Int = 0
    private var carouselConfig: UserInfo2.MemberInfo? = null
    private var rewardInfo: UserInfo2.BalanceInfo? = null
    private var fastAdConfig: UserInfo2.FastAdConfig? = null
    private var loaded: Boolean = false
    private var currentDrama: DramaItem? = null
    private var cachedFlag: Boolean? = null

    private fun addMovieTicket(center: DataCenter, item: DramaItem, ka: ((MovieTicketBalance) -> Unit)?, ka1: ((String) -> Unit)?, payload: JSONObject?) {
        val dataStr = payload?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (dataStr != null) {
            val data = JSONObject(dataStr)
            val ticket = JSON.parseObject(dataStr, MovieTicketBalance::class.java)
            center.saveSettings(ticket.balance, ticket.totalBalance, ticket.addTimes, ticket.adTimes)
            center.updateLevelAndCount(ticket.currMovieTicket, ticket.totalMovieTicket)
            center.saveUserStatistics(ticket.userStatisticalData, data.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            center.sendSeatArray(data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            center.cacheDramaList(ticket.viewDramaDetails, data.optJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            ticket.dayCount = center.currentPage
            center.updateUserExp(ticket.userExp, ticket.userLevel)
            center.dealShowBalance(ticket.awardBalance.toString()) { ticket.avatarUrl = it }
            center.dealShowBalance(ticket.balance.toString()) { ticket.token = it }
            center.applyEpisodeConfig(item, false)
            center.fetchPageValue { jsonData ->
                if (center.shouldClosePage(jsonData)) {
                    DramaCommonWebView.getInstance().close()
                }
            }
            MainThread.post { deliverTicket(ka, ticket) }
            return
        }
        MainThread.post { deliverTicketFailure(ka1) }
    }

    private fun deliverListOrEmpty(list: List<DramaItem>?, ka: (List<DramaItem>) -> Unit) {
        if (list == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ka.invoke(ArrayList())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ka.invoke(list)
        }
    }

    private fun notifyCallbacks(center: DataCenter, value: Int) {
        for (cb in center.countCallbacks) {
            cb.invoke(value)
        }
        center.countCallbacks.clear()
        center.loading.set(false)
    }

    private fun onErrorReturnFalse(ka: (Boolean) -> Unit, e: VolleyError) {
        ka.invoke(false)
    }

    private fun onErrorCallback(ka: (String?) -> Unit, e: VolleyError) {
        MainThread.post { deliverRequestFailure(ka) }
    }

    private fun onRequestError(center: DataCenter, e: VolleyError) {
        MainThread.post { notifyCallbacksFailure(center) }
    }

    private fun notifyIfNotNull(ka: ((String) -> Unit)?) {
        if (ka != null) {
            ka.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private fun notifyNull(ka: (String?) -> Unit) {
        ka.invoke(null)
    }

    private fun notifyNullResult(ka: (String?) -> Unit) {
        ka.invoke(null)
    }

    companion object {
        private const val MIN_TIME = Long.MIN_VALUE
        private const val CACHE_DURATION_MS = 600000L
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        const val DEFAULT_TYPE = 1
        const val MODE_DETAIL = 2
        private const val MAX_TIME = Long.MAX_VALUE
        private val dataCenterLazy: Lazy<DataCenter> = lazy { DataCenter() }
        private const val TIMEOUT_MS = 30000L
        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }

        fun getInstance(): DataCenter {
            return fetchInstance()
        }
    }
}
