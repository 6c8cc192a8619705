package com.syvetor.drama.datacenter

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import unnamed.DramaItem
import unnamed.DramaScript
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.TubeInfo
import unnamed.UserInfo2

class DataCenter {
    companion object {
        private val dataCenter: DataCenter by lazy { DataCenter() }

        fun getInstance(): DataCenter = dataCenter

        const val MODE_DETAIL = 2
        const val DEFAULT_TYPE = 1
        private const val MAX_TIME = Long.MAX_VALUE
        private const val CACHE_TIMEOUT_MS = 10 * 60 * 1000L
    }

    private var balanceInfo: UserInfo2.ConfigInfo? = null
    private var balanceRecords: List<UserInfo2.DramaViewRecord>? = null
    private var lastFetchTime: Long = 0
    private var carouselConfig: UserInfo2.MemberInfo? = null
    private var cachedItems: List<DramaScript>? = null
    private var cachedCount: Int? = null
    private var withdrawInfos: List<UserInfo2.WithdrawInfo>? = null
    private var newUserFlag: Int? = null
    private var retryCount = 0
    private var cachedGuideValue = 0
    private var pendingCount = 0
    private var amountText: String? = null

    fun getMemberGoodsConfigs(callback: Function1<List<UserInfo2.MemberInfo.MemberGoods>?, Unit>) {
        if (balanceInfo != null) {
            callback.invoke(carouselConfig?.memberGoodsConfigs)
            return
        }
        requestUserInfo { _ ->
            callback.invoke(carouselConfig?.memberGoodsConfigs)
        }
    }

    private var rewardInfo: UserInfo2.BalanceInfo? = null
    private var bookingState: TubeInfo? = null
    private var currentDrama: DramaItem? = null

    fun setRecommendedDrama(drama: DramaItem?) {
        recommendedDrama = drama
    }

    private var recommendedDrama: DramaItem? = null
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

    fun requestUserStatisticalData(callback: Function1<UserInfo2.UserStatistics, Unit>) {
        requestUserStatistics { _ ->
            MainThread.execute {
                userStatistics?.let { callback.invoke(it) }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadDramaList(keys: List<String>, pageSize: Long, callback: Function1<List<DramaItem>, Unit>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        Observable.zip<List<DramaItem>, List<DramaItem>, List<DramaItem>>(
            Observable.create { emitter ->
                emitDramasByKeys(keys, emitter)
            },
            Observable.create { emitter ->
                emitRemoteDramas(pageSize, emitter)
            },
            createDramaZipper()
        ).subscribeOn(Schedulers.io())
            .subscribe({ items ->
                deliverDramas(callback, items)
            }, { throwable ->
                deliverDramasError(callback, throwable)
            })
    }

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
            if (indexUnlock >= 1) {
                for (episodeNo in 1..indexUnlock) {
                    unlockedSet.add(DramaItem.Episode.create(episodeNo, false))
                }
            }

            // 合并所有集数  完整集数去掉解锁集数再把解锁集数添加到最后
            allEpisodes.removeAll(unlockedSet)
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


    fun requestDisplayText(arg1: Int, arg2: Int, arg3: Int, callback: Function1<String, Unit>) {
        requestDramaList(arg1, arg2, arg3, null, callback)
    }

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

    fun searchDrama(keyword: String, callback: Function1<List<DramaItem>, Unit>) {
        val result = ArrayList<DramaItem>()
        fetchDramaLibrary(1800000L) { dramas ->
            for (drama in dramas) {
                if (drama.gzdpDrama.title?.contains(keyword) == true) {
                    result.add(drama)
                }
            }
            callback.invoke(result)
        }
    }

    fun dealShowFanli(dialogType: String, onClick: Function1<String, Unit>) {
        getBalanceInfo { info ->
            onClick.invoke(buildFanliText(info, dialogType))
        }
    }

    fun getLastDrama(): DramaItem? {
        return currentDrama
    }
}
