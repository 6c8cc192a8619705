package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.web.DramaCommonWebView
import io.reactivex.ObservableEmitter
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AwardBean
import unnamed.DramaItem
import unnamed.DramaScript
import unnamed.JsonStorage
import unnamed.MainThread
import unnamed.MovieTicketBalance
import unnamed.StringDecoder
import unnamed.UserInfo2

class DataCenter private constructor() {

    private var currentPage: Int = 0
    private var newUserFlag: Int? = null
    private var count = 0
    private var cacheDuration = 0
    private var cachedCount: Int? = null
    private var config: UserInfo2.UserStatistics? = null
    private var cachedItems: List<DramaScript>? = null
    private var rewardInfo: UserInfo2.BalanceInfo? = null
    private var pendingCount: Int = 0
    private var carouselConfig: UserInfo2.MemberInfo? = null
    private var fastAdConfig: UserInfo2.FastAdConfig? = null

    private val loadingFlag = AtomicBoolean()
    private val loading2 = AtomicBoolean()
    private var serverTime: Long = 0

    companion object {
        const val MODE_DETAIL = 2
        private const val MIN_TIME = Long.MIN_VALUE
        private const val MAX_TIME = Long.MAX_VALUE
        private val CACHE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private const val CACHE_DURATION_MS = 600000L // 10分钟
        private val dataCenterLazy by lazy { DataCenter() }
        val instance: DataCenter get() = dataCenterLazy


    }

    private fun findItemById(s: String, list: List<DramaItem>): DramaItem? {
        return list.firstOrNull { it.drama.id.toString() == s }
    }

    //设置缓存
    @Throws(JSONException::class)
    private fun updateConfig(config: UserInfo2.UserStatistics?, json: JSONObject?) {
        if (config != null) {
            this.config = config
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val cached = JsonStorage.query(request)
            if (cached != null && json != null) {
                try {
                    val pair = JSONObject(cached)
                    pair.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), json)
                    handleConfig(pair)
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * 合并数据
     */
    private fun createItems(
        storedIds: List<String>,
        type: Int,
        scriptType: String,
        special: List<UserInfo2.ConfigInfo.DramaTypeConfig.SpecialIdxConfig?>?,
        needHandlerList: List<DramaItem>
    ): List<DramaItem> {
        val list = mutableListOf<DramaItem>()

        if (type == 0) {
            needHandlerList.forEach { item: DramaItem ->
                item.listType = type
                if (!storedIds.contains(item.drama.id.toString())) {
                    list.add(DramaItem.copyDrama(item))
                }
            }
        } else {
            needHandlerList.forEach { item: DramaItem ->
                item.listType = type
                if (item.drama.type == scriptType && !storedIds.contains(item.drama.id.toString())) {
                    list.add(DramaItem.copyDrama(item))
                }
            }
        }

        val needRemoveList = mutableListOf<DramaItem>()
        val indexPosition = hashMapOf<Int, DramaItem>()

        list.forEach { dramaItem: DramaItem ->
            special?.forEach { specialConfig: UserInfo2.ConfigInfo.DramaTypeConfig.SpecialIdxConfig? ->
                if (specialConfig != null && specialConfig.id == dramaItem.drama.id.toString()) {
                    needRemoveList.add(dramaItem)
                    indexPosition[specialConfig.idx] = dramaItem
                }
            }
        }

        list.removeAll(needRemoveList)
        val positionSet = sortedSetOf<Int>()
        positionSet.addAll(indexPosition.keys)

        // 按 idx 插到第 idx 位（idx 为 0 时不插入），超出长度则追加到末尾
        positionSet.forEach { position ->
            indexPosition[position]?.also { item ->
                if (list.size > position) {
                    if (position > 0) list.add(position - 1, item)
                } else {
                    list.add(item)
                }
            }
        }

        return list
    }


    private fun receiveAward(
        successCallback: ((AwardBean) -> Unit)?,
        failCallback: ((String) -> Unit)?,
        json: JSONObject?
    ) {
        val tmp = json?.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        if (tmp != null) {
            val bean = JSON.parseObject(tmp, AwardBean::class.java)
            saveSettings(
                bean.ll1l11l,
                bean.lIilIlI1,
                bean.lIIIiiI,
                bean.II1i
            )

            bean.lIII1111i = currentPage

            dealShowBalance(bean.l11i.toString()
            ) {
                bean.li1llI1ll = it
                dealShowBalance(bean.ll1l11l.toString()) {
                    successCallback?.invoke(bean)
                }
            }

            fetchRefreshFlag {
                if (shouldRefresh(it)) {
                    DramaCommonWebView.getInstance().refresh()
                }
            }
        } else {
            MainThread.post { notifyAwardEmpty(failCallback) }
        }
    }

    private fun notifyRequestError(function: ((String) -> Unit)?) {
        function?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun receiveAwardError(function: ((String) -> Unit)?, error: VolleyError?) {
        MainThread.post { notifyAwardError(function) }
    }

    private fun onRequestError(function: ((String) -> Unit)?, error: VolleyError?) {
        MainThread.post { notifyRequestError(function) }
        val remaining = pendingCount - 1
        updateLevelAndCount(if (remaining < 0) 0 else remaining, count)
    }

    private fun requestIndexNeedConfig(maxTime: Long, function: (Boolean) -> Unit) {
        ComponentManager.getInstance().stubManager().registerCallback {
            function.invoke(needIndexConfig(maxTime))
        }
    }

    private fun createAllDramaList(maxTime: Long, emitter: ObservableEmitter<Boolean>) {
        requestIndexNeedConfig(maxTime) { isNeed ->
            MainThread.execute { emitter.onNext(isNeed) }
        }
    }

    private fun notifyList(function: (List<DramaItem>) -> Unit, result: List<DramaItem>) {
        function.invoke(result)

    }

    private fun notifyItem(function: (DramaItem) -> Unit, item: DramaItem) {
        function.invoke(item)
    }


    private fun notifyInt(function: ((Int) -> Unit)?, value: Int) {
        function?.invoke(value)
    }

    private fun notifyBalance(function: ((MovieTicketBalance) -> Unit)?, data: MovieTicketBalance) {
        function?.invoke(data)
    }

}
