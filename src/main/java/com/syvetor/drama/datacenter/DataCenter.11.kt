package com.syvetor.drama.datacenter

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import org.json.JSONObject
import unnamed.DateUtils
import unnamed.DramaItem
import unnamed.DramaTypeList
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.TaskExecutor
import unnamed.UserInfo

class DataCenter private constructor() {
    
    private var balanceInfo: UserInfo.ConfigInfo? = null
    private var withdrawInfos: List<UserInfo.WithdrawInfo>? = null
    private var carouselConfig: UserInfo.MemberInfo? = null
    private var fastAdConfig: UserInfo.FastAdConfig? = null
    private var retryCount = 0
    private var pendingCount = 0
    private var cachedCount: Int? = null
    private var currentDrama: DramaItem? = null
    
    companion object {
        private const val THIRTY_SECONDS_MS = 30000L
        const val DRAMA_SOURCE_TYPE_DEFAULT = 1
        const val DRAMA_SOURCE_TYPE_SECONDARY = 2
        private const val MIN_TIME = Long.MIN_VALUE
        private const val TEN_MINUTES_MS = 600000L
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val dataCenterLazy = lazy { DataCenter() }
        
        fun getInstance(): DataCenter = dataCenterLazy.value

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
    fun getCarouselDramas(callback: (List<UserInfo.ConfigInfo.CarouselDrama>?) -> Unit) {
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
        
        memberUserWhetherItWorks(1000, callback)
    }
    
    /**
     * 获取剧来源
     */
    fun getDramaSourceType(callback: (Int) -> Unit) {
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
    fun getFastAdConfig(callback: (UserInfo.FastAdConfig?) -> Unit) {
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
    fun getCachedConfig(): UserInfo? {
        val json = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        val jsonValue = JsonStorage.getJsonValue(json)
        if (jsonValue != null) {
            try {
                val config = JSON.parseObject(jsonValue, UserInfo::class.java)
                if (config != null) {
                    // 缓存不是今天的数据时清空当日统计
                    if (!DateUtils.isSameDay(config.userStatistics.time, System.currentTimeMillis())) {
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
        getUserExpAndLevel { currentExp, _ ->
            updateUserExp(currentExp + exp) { }
        }
    }

    /**
     * 获取通过各种热度数据的剧
     */
    fun requestDramaListByHeatType(callback: (List<DramaTypeList>) -> Unit) {
        val start = SystemClock.elapsedRealtime()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + start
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
        if (retryCount != 0) {
            callback(retryCount)
            return
        }
        
        loadWithDefaultTimeout { success ->
            callback(retryCount)
        }
    }
}
