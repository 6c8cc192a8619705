package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.web.DramaCommonWebView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppUsageStore
import unnamed.AwardBean
import unnamed.ConfigStore
import unnamed.DramaItem
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.PageItem
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserInfo2

class DataCenter {
    private var balanceRecords: List<UserInfo2.BalanceRecord>? = null

    private var cachedCount: Int? = null

    private var recommendedDrama: DramaItem? = null

    private var srcBalance = 0

    private var balanceInfo: UserInfo2.ConfigInfo? = null

    private var bookingState: TubeInfo? = null

    private var newUserFlag: Int? = null

    private var withdrawInfos: List<UserInfo2.WithdrawInfo>? = null

    private var currentPage = 0

    private var userBalance: UserInfo2.BalanceInfo? = null

    private var memberInfo: UserInfo2.MemberInfo? = null

    private var loadCount = 0

    private var statusFlag: Boolean? = null

    private val loading2 = AtomicBoolean()

    private val readyCallbacks = CopyOnWriteArrayList<Function1<Boolean, Unit>>()

    private val listCallbacks = CopyOnWriteArrayList<Function1<List<PageItem>, Unit>>()

    fun getWithdrawConfig(): TubeInfo? {
        return bookingState
    }

    fun containsText(s: String?): Boolean {
        if (s?.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true) {
            return true
        }

        return false
    }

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

    fun findCurrentMaxWithdrawInfo(movieTicketBalance: MovieTicketBalance, findCurrentMaxWithdrawFun: Function1<UserInfo2.WithdrawInfo, Unit>) {
        loadDataIfExpired(Long.MAX_VALUE) {
            getUserExpAndLevel(withdrawInfoCallback@ { userLevel, currentExp ->
                if (userLevel <= 0 && currentExp <= 0) {
                    return@withdrawInfoCallback
                }

                //找到最大值
                withdrawInfos?.forEach {
                    if (userLevel < it.level
                            || currentExp < it.cumulativeWithdrawalCash.toLong()) {
                        return@forEach
                    }

                    if (movieTicketBalance.withdrawAmount >= (it.withdrawSum - movieTicketBalance.todayCash)) {
                        //满足条件替换
                        findCurrentMaxWithdrawFun.invoke(it)
                        return@withdrawInfoCallback
                    }
                }
            })
        }
    }

    fun dealShowBalance(strFromDecodePrice: String, dealShowBalanceFun: Function1<String, Unit>) {
        requestUserBalance {
            dealShowBalanceFun.invoke(strFromDecodePrice)
        }
    }

    /**
     * 获取成员用户是否工作数据
     */
    fun memberUserWhetherItWorks(l: Long, memberUserWhetherItWorksFun: Function1<Boolean, Unit>?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        loadDataIfExpired(l) {
            if (balanceInfo != null) {
                val userMemberInfo = memberInfo?.userMemberInfo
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
                    if (isReady) {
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
        return srcBalance == 2
    }

    fun getTrackingInfo(): DramaItem? {
        return recommendedDrama
    }

    fun fetchPageList(successCallback: Function1<List<String>, Unit>, failCallback: Function1<List<String>, Unit>) {
        val historyList = AppUsageStore.getHistoryList()
        DramaNetModel.getInstance().requestDramaByIds(historyList, { obj -> handleResponse(this, successCallback, failCallback, obj) }, { volleyError -> logVolleyError(volleyError) })
    }

    fun isMemberUser(isMemberUserFun: Function1<Boolean, Unit>) {
        if (balanceInfo != null) {
            isMemberUserFun.invoke(memberInfo != null)
            return
        }

        loadData {
            isMemberUserFun.invoke(memberInfo != null)
        }
    }

    fun currentBalanceCouldWithDrawInfo(withdrawInfoFun: Function1<UserInfo2.WithdrawInfo, Unit>) {
        loadData {
            getUserExpAndLevel(currentBalanceWithDrawInfoCallback@ {
                userLevel, currentExp -> if(userLevel <= 0 && currentExp <= 0) {
                    return@currentBalanceWithDrawInfoCallback
                }

                var findInfo: UserInfo2.WithdrawInfo? = null
                //找到最大值
                withdrawInfos?.forEach {
                    if (userLevel >= it.level
                            && currentExp >= it.cumulativeWithdrawalCash.toLong()) {
                        findInfo = it
                    }
                }

                if (findInfo != null) {
                    withdrawInfoFun.invoke(findInfo!!)
                }
            })
        }
    }

    /**
     * 当前余额是否可以提现
     */
    fun currentBalanceCouldWithDraw(couldWithDrawFun: Function1<Boolean, Unit>) {
        checkLotteryAndLevelWithdraw {
            if (it) {
                currentBalanceCouldWithDrawInfo {
                    couldWithDrawFun.invoke(true)
                }
            } else {
                couldWithDrawFun.invoke(false)
            }
        }
    }

    @Throws(JSONException::class)
    fun requestWithPageIndex(pageId: Int) {
        newUserFlag = pageId

        val paramJson = JSONObject().apply{
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val jsonValue = JsonStorage.getJsonValue(paramJson) ?: return

        try {
            val json = JSONObject(jsonValue)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pageId)

            syncConfig(json)
        } catch (e: Exception) {}
    }

    companion object {

        private const val TIMEOUT_MS: kotlin.Long = 30000L

        const val DEFAULT_TYPE = 1

        const val MODE_DETAIL = 2

        private const val CACHE_DURATION_MS: kotlin.Long = 10 * 60 * 1000

        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private const val MIN_TIME: kotlin.Long = Long.MIN_VALUE

        private const val MAX_TIME: kotlin.Long = Long.MAX_VALUE

        /**
     * 确保线程安全且延迟初始化的单例引用
     */
        private val dataCenterLazy: kotlin.Lazy<DataCenter> = kotlin.lazy {
            DataCenter()
        }

        private fun handleReceiveAward(
            center: DataCenter,
            successCallback: Function1<in AwardBean, Unit>?,
            failCallback: Function1<in Boolean?, Unit>?,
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
                center.getDramaUseInfo(receiveAwardInspectDone@{ dramaUseInfo ->
                    if (center.needsWebRefresh(dramaUseInfo)) {
                        DramaCommonWebView.getInstance().refresh()
                    }
                })
            } else {
                MainThread.runOnUiThread {
                    notifyReceiveFailed(failCallback)
                }
            }
        }

        private fun notifyCallback(callback: Function1<in Int, Unit>?, i: Int) {
            callback?.invoke(i)
        }

        /**
     * 获取当前实例
     * @return 当前实例
     */
        fun getInstance(): DataCenter {
            return fetchInstance()
        }

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }
    }

}
