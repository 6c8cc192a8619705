package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AwardBean
import unnamed.DramaItem
import unnamed.HomeResponse
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo2

class DataCenter private constructor() {

    private var balanceInfo: UserInfo2.ConfigInfo? = null
    private var carouselConfig: UserInfo2.MemberInfo? = null
    private var rewardInfo: UserInfo2.BalanceInfo? = null
    private var withdrawInfos: List<UserInfo2.WithdrawInfo>? = null
    private var balanceRecords: List<UserInfo2.DramaViewRecord>? = null
    private val boolCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private var loading = AtomicBoolean(false)

    private var pendingCount = 0
    private var cachedGuideValue = 0
    private var amountText: String? = null
    private var count = 0

    companion object {
        private const val INTERVAL_30_SECONDS = 30000L
        const val TYPE_FIRST = 1
        private const val INTERVAL_UNLIMITED = Long.MAX_VALUE
        const val TYPE_SECOND = 2
        private const val INTERVAL_10_MINUTES = 600000L
        private val TEXT_KEY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenterLazy by lazy { DataCenter() }

        @JvmStatic
        fun getInstance(): DataCenter = dataCenterLazy

        private fun onCallbackPending(success: ((Int) -> Unit)?, center: DataCenter) {
            success?.invoke(center.count)
        }
    }

    fun requestHomeData(error: (HomeResponse) -> Unit) {
        DramaNetModel.getInstance().requestDramaList(
            success = { data -> parseAndNotify(error, data) },
            error = { vo -> handleError(error, vo) },
        )
    }

    fun requestDramaList(
        page: Int,
        pageSize: Int,
        type: Int,
        keyword: String?,
        success: (String) -> Unit
    ) {
        DramaNetModel.getInstance().reportEvent(
            type = page,
            miniVideoId = pageSize,
            episodeNumber = type,
            duration = keyword,
            success = { data -> handleEarnReceive(success, data) },
            error = { vo -> onErrorCallback(success, vo) },
        )
    }

    fun requestUserProfile(
        success: ((AwardBean) -> Unit)? = null,
        error: ((String?) -> Unit)? = null
    ) {
        DramaNetModel.getInstance().requestUserInfo(
            success = { data -> parseUserProfile(success, error, data) },
            error = { vo -> handleProfileError(error, vo) },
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
            DramaNetModel.getInstance().requestConfig(
                success = { data -> sendAckAndNotify(data) },
                error = { vo -> onRequestError(vo) },
            )
        } else {
            MainThread.post { onCallbackPending(success, this) }
        }
    }

    fun getNewUserRecommend(success: (List<UserInfo2.ConfigInfo.RecommendDrama>) -> Unit) {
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
        if (amountText != null) {
            success(amountText)
            return
        }
        ensureLoaded {
            success(amountText)
        }
    }

    fun getWithdrawGuideTest(success: (Int) -> Unit) {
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
            current.amount = formatLabel(current, current.balance.toString())
            MainThread.post { success(current) }
            return
        }
        refreshUserInfo {
            rewardInfo?.let { info ->
                info.amount = formatValue(info, info.balance.toString())
                MainThread.post { success(info) }
            }
        }
    }

    fun getRewardAmount(item: DramaItem): Int {
        val unlockEpisodes = item.unlockEpisodes
        if (unlockEpisodes > 0) {
            return unlockEpisodes
        }
        balanceRecords?.forEach { record ->
            val gzdpDrama = item.gzdpDrama
            if (gzdpDrama != null && record.id == gzdpDrama.id.toString()) {
                if (record.maxBalanceAward > 0) {
                    item.unlockEpisodes = record.maxBalanceAward
                    return record.maxBalanceAward
                }
            }
            val gzKsDrama = item.gzKsDrama
            if (gzKsDrama != null && record.id == gzKsDrama.dramaInfo.id.toString()) {
                if (record.maxBalanceAward > 0) {
                    item.unlockEpisodes = record.maxBalanceAward
                    return record.maxBalanceAward
                }
            }
        }
        return count + 1
    }

    fun requestDramaDetails(ids: List<String>, success: (List<DramaItem>) -> Unit) {
        loadDramaList(ids, -1L, success)
    }

    fun requestDramaDetail(id: String, success: (DramaItem) -> Unit) {
        requestDramaDetails(arrayListOf<String>().apply { add(id) }) { result ->
            result.firstOrNull()?.let(success)
        }
    }

    fun containsMarker(s: String?): Boolean {
        return s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false) ?: false
    }

    fun updateTaskProgress(reachMinWithdrawTimes: Int) {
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
                sendJsonAndLoad(root)
            }
        }
    }

    fun getCouponInfo(): UserInfo2.MemberInfo.UserMemberInfo? {
        return carouselConfig?.userMemberInfo
    }
}
