package com.syvetor.drama.datacenter

import android.os.Build
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import io.reactivex.functions.BiFunction
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ApiModels.BalanceInfo
import unnamed.ApiModels.ConfigInfo
import unnamed.ApiModels.WithdrawInfo
import unnamed.DramaItem
import unnamed.ItemKey
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.NumberUtils
import unnamed.ResultModel
import unnamed.StringDecoder

/**
 * 数据中心
 * 管理所有数据相关逻辑
 */
class DataCenter private constructor() {
    
    private var balanceInfo: ConfigInfo? = null
    private var orderInfo: ConfigInfo? = null
    private var rewardInfo: BalanceInfo? = null
    var isSessionId: Boolean? = null
        private set
    private var pendingCount = 0
    private var cachedCount: Int? = null
    private var amountText: String? = null
    private var withdrawList: List<WithdrawInfo>? = null
    private var cacheDuration = 0

    fun isCacheValid(cacheTs: Long): Boolean {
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

    private var count = 0

    fun isExecuteAuto(): Int {
        return ApiAction.execute(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    fun getCachedWithdrawDisplay(): String {
        return amountText ?: (StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun getRewardInfo(): BalanceInfo? {
        return rewardInfo
    }

    fun getBalanceDisplay(): String {
        return formatValue(1.4285714285714284)
    }

    fun getWithdrawList(): List<WithdrawInfo>? {
        return withdrawList
    }

    private fun formatValue(value: Double): String {
        val orderValue = (value * 20)
            .toBigDecimal()
            .setScale(2, RoundingMode.DOWN)
            .toPlainString()
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ALLOW_THREAD_STOPPING) {
            (MAX_TIME).toString()
        } else {
            orderValue.toInt().toString()
        }
    }

    private var mode = DEFAULT_TYPE  // 模式
    fun getLevel(): Int {
        return cacheDuration
    }

    fun setMode(newMode: Int) {
        mode = newMode
    }

    private fun notifyEmpty2(ka: ((Any?) -> Unit)?) {
        ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun getOrderDisplay(): String {
        return formatValue(3.5714285714285716)
    }

    fun getBalanceInfo(): ConfigInfo? {
        return balanceInfo
    }

    // ==================== 配置相关 ====================

    private val boolCallbacks = CopyOnWriteArrayList<((Boolean) -> Unit)>()

    fun saveDisplayData(displayData: DisplayData) {
        JsonStorage.saveString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), displayData.toString())
    }

    fun loadDataFromLocal(fragment: LocalConfigFragment, listener: (LocalConfigFragment, ByteArray?) -> Unit) {
        val data = JsonStorage.getString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        listener(fragment, data.toByteArray())
    }

    private fun notifyDefault(ka: ((Any?) -> Unit)?) {
        ka?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun formatLabel(info: BalanceInfo, displayValue: String): String {
        // 计算换算后的显示值
        val calculatedValue = amountText?.let { amount ->
            // 优先使用提现比例
            if (amount.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                info.userWithdrawInfo?.let { withdrawInfo ->
                    val configId = withdrawInfo.withdrawId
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

    fun clearCache() {
        rewardInfo?.let { data ->
            data.balance = 999999.0
            data.showBalance = NumberUtils.formatNumber(999999f)
            data.withdrawId = 999999
            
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

    private fun notifyList(ka: (Any?) -> Unit, list: List<Any?>?) {
        if (list == null) {
            ka.invoke(ArrayList<Any?>())
        } else ka.invoke(list)
    }

    /**
     * 创建列表映射钩子
     */
    private fun createListMapper(): BiFunction<List<ItemKey>, Boolean, List<DramaItem>> {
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
                                    dramaItem.indexUnlock = match.idBalance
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

    private fun updateLevelAndCount(level: Int, newCount: Int) {
        cacheDuration = level
        count = newCount

        val tempObj = JSONObject()
        tempObj.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val tempJsonStr = JsonStorage.load(tempObj)
        if (tempJsonStr == null) return

        try {
            val json = JSONObject(tempJsonStr)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), cacheDuration)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count)
            saveToCache(json)
        } catch (e: Exception) {
        }
    }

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

    companion object {
        private val dataCenterLazy = lazy {
            DataCenter()
        }

        fun getInstance(): DataCenter = fetchInstance()

        private fun fetchInstance(): DataCenter {
            return dataCenterLazy.value
        }

        // 模式常量
        const val DEFAULT_TYPE = 1
        const val MODE_DETAIL = 2

        private const val MAX_TIME = Long.MIN_VALUE
        private const val MIN_TIME = Long.MAX_VALUE

        // 缓存相关配置
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private const val CACHE_DURATION_MS = 10 * 60 * 1000L  // 10分钟缓存
        private fun parseAndNotify(
            center: DataCenter,
            ka: (Any?) -> Unit,
            cachedData: JSONObject?
        ) {
            if (cachedData != null) {
                val json = cachedData.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                try {
                    val result = JSON.parseObject(json, ResultModel::class.java)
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

        private fun deliverResult(ka: (Any?) -> Unit, result: ResultModel?) {
            ka(result)
        }

        private fun handleError(ka: (Any?) -> Unit, error: VolleyError) {
            MainThread.post { notifyEmpty(ka) }
        }

        private fun notifyEmpty(ka: (Any?) -> Unit) {
            ka("")
        }
    }

}
