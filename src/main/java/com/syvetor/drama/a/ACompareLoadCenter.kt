/*
 * Runs several ad slots' loads side by side, waits until none is still loading, and picks the one
 * whose price, scaled by its weight, is highest. A caller fills a CompareParams with slot keys and
 * weights and passes it to scheduleLoad (or showAd). Each slot gets its own AdDisplayController
 * and LoadEntry, and the entries are grouped under that params object in entriesByParams. Each
 * task's load or fail callback marks its entry and rechecks the whole group. Once the group
 * settles, the caller's listener gets one combined onAdLoaded or onAdFailed, and params queued by
 * showAd are then shown through openCompareResult.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.a.style.CPOnSPage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.MainThread
import unnamed.ResultInfo
import unnamed.StringDecoder
import unnamed.multiplyDouble

/**
 * A process-wide singleton reached through the companion accessors, so every caller shares
 * entriesByParams and autoShowParams.
 */
class ACompareLoadCenter private constructor() {
    /**
     * CompareParams does not override equals or hashCode, so groups are keyed by object identity:
     * two params objects with the same metrics are separate rounds.
     */
    private val entriesByParams: ConcurrentHashMap<CompareParams, CopyOnWriteArrayList<LoadEntry>> = ConcurrentHashMap<CompareParams, CopyOnWriteArrayList<LoadEntry>>()

    /**
     * The caller's input for one comparison round; the same object must be passed to scheduleLoad,
     * showCompareResult and onLoaded so they find the same group.
     */
    open class CompareParams {

        /** key代码位id，value比对价格权重  */
        @JvmField var metrics: Map<String, Metric>? = null
        /**比价回调  */
        @JvmField var listener: AdListenerAdapter? = null
        @JvmField var activity: Activity? = null

        fun setMetrics(metrics: Map<String, Metric>?) {
            this.metrics = metrics
        }

        fun setListener(listener: AdListenerAdapter?) {
            this.listener = listener
        }

        fun setActivity(activity: Activity?) {
            this.activity = activity
        }

        // A slot's weight (value, default 1.0) and display type (default -1); openCompareResult
        // sends only type 1 to CPOnSPage and shows every other type through the task.
        open class Metric {
            @JvmField var type: Int = -1
            /**对价格比对的权重  */
            @JvmField var value: Double = 1.0

            fun setValue(value: Double) {
                this.value = value
            }

            /** 以 eCPM 折算系数作为权重 */
            var ecpm: Double
                get() = value
                set(ecpm) {
                    // ecpm has no storage of its own; reading or writing it goes to value, so it
                    // is the same weight used in findBestEntry.
                    value = ecpm
                }

            companion object {
                const val DEFAULT_TYPE: Int = 1
            }

            override fun toString(): String {
                return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + this.type +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + this.value + ")"
            }
        }
    }

    /** 按代码位配置（权重、展示方式）加载并展示其中价格最高的广告 */
    open class LoadParams : CompareParams() {
        /**
         * Stores AdConfig entries, which are Metric subclasses, and mirrors them into metrics
         * because scheduleLoad only reads metrics.
         */
        var adConfigs: Map<String, AdConfig>? = null
            set(value) {
                field = value
                metrics = value
            }

        /**
         * setWeight and setPriority write the inherited value and type fields, so priority 1
         * selects the CPOnSPage display path.
         */
        open class AdConfig : Metric() {
            fun setWeight(weight: Double) {
                value = weight
            }

            fun setPriority(priority: Int) {
                type = priority
            }
        }
    }

    /**
     * Links one slot key to its load task and weight; state is 1 from scheduling until a callback
     * sets 2 (ad id present) or 3 (no ad id).
     */
    open class LoadEntry {
        var task: AdDisplayController? = null
        var metric: CompareParams.Metric? = null
        var key: String? = null
        /**当前任务状态
         *
         *等待中|加载中|成功|失败  */
        var state: Int = 0
    }

    /**
     * Passes display events on to the caller's listener, but keeps each slot's onAdLoaded and
     * onAdFailed to itself so the caller sees one combined result per round.
     */
    private class CompareLoadListener(val key: String, val metricValue: Double, val center: ACompareLoadCenter, val params: CompareParams, val task: AdDisplayController) :
        AdListenerAdapter() {
        override fun onShow() {
            super.onShow()
            if (params.listener != null) {
                params.listener?.onShow()
            }
        }

        override fun onClick() {
            super.onClick()
            if (params.listener != null) {
                params.listener?.onClick()
            }
        }

        override fun onAdShowed() {
            super.onAdShowed()
            if (params.listener != null) {
                params.listener?.onAdShowed()
            }
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + metricValue
            // Loading and failing both lead to the same recheck; whether the slot counts as a
            // success comes from the task's ad id, not from which callback fired.
            center.onLoadStateChanged(key, params, task)
        }

        override fun onClose() {
            super.onClose()
            if (params.listener != null) {
                params.listener?.onClose()
            }
        }

        override fun onAdFailed(message: String?) {
            super.onAdFailed(message)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + metricValue
            center.onLoadStateChanged(key, params, task)
        }

        override fun onReady() {
            super.onReady()
            if (params.listener != null) {
                params.listener?.onReady()
            }
        }

        override fun onDismiss() {
            super.onDismiss()
            if (params.listener != null) {
                params.listener?.onDismiss()
            }
        }

        override fun onSkip() {
            super.onSkip()
            if (params.listener != null) {
                params.listener?.onSkip()
            }
        }

        override fun onLoadStart() {
            super.onLoadStart()
            if (params.listener != null) {
                params.listener?.onLoadStart()
            }
        }

        override fun onReward() {
            super.onReward()
            if (params.listener != null) {
                params.listener?.onReward()
            }
        }

        override fun onError(result: ResultInfo?) {
            super.onError(result)
            if (params.listener != null) {
                params.listener?.onError(result)
            }
        }
    }

    /**比价结果回调
     *
     * @param key 当前广告位key
     * @param task 该广告位加载任务
     */
    private fun onLoadStateChanged(
        key: String,
        params: CompareParams,
        task: AdDisplayController
    ) {
        // Params removed by removeEntries, or never scheduled, are ignored, so late callbacks
        // after onLoaded change nothing.
        entriesByParams.containsKey(params) || return
        val list: MutableList<LoadEntry>? = entriesByParams[params]
        val info = task.adInfo
        var hasPrice = false
        var printLog: String
        // An ad id that is not empty marks the slot as having a price; a null or empty id counts
        // as a failure.
        if (!TextUtils.isEmpty(info.adId)) {
            hasPrice = true
            printLog = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.price)
        } else {
            printLog = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key)
        }
        if (list == null) return
        var allLoaded = true
        // Marks the entry whose task fired and checks every other entry; any entry still at state
        // 1 keeps the round open. Example: A succeeds while B is loading, so nothing is reported
        // yet; B then fails, becomes 3, and the round closes with A as the best entry.
        for (entry in list) {
            if (task == entry.task) {
                if (hasPrice) {
                    entry.state = 2
                } else {
                    entry.state = 3
                }
            } else if (entry.state == 1) {
                allLoaded = false
            }
        }

        //是否全部加载完成
        if (allLoaded) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params.metrics
            // Only entries in state 2 are candidates, so a round with no successful slot goes to
            // the failure branch.
            val best = findBestEntry(params)
            if (best != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                MainThread.post(Runnable {
                    params.listener?.onAdLoaded()
                })
                // remove returns true only for params that showAd added and that are still in the
                // set, so the automatic show runs once per showAd round.
                if (autoShowParams.remove(params)) {
                    MainThread.post(Runnable { openCompareResult(params) })
                }
            } else {
                // Clears the auto-show flag on failure too, so a later round with the same params
                // does not show by accident.
                autoShowParams.remove(params)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                MainThread.post(Runnable {
                    params.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                })
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params.metrics
        }
    }

    /**根据比价参数获取最高价的广告*/
    private fun findBestEntry(params: CompareParams, openRemove: Boolean = false): LoadEntry? {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (openRemove) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params.metrics
        // Walks entries in insertion order, which follows the metrics map's iteration order; the
        // first valid entry becomes best, and later ones replace it only when their scaled price
        // is strictly greater, so a tie keeps the earlier slot.
        var best: LoadEntry? = null
        val list = if (entriesByParams.containsKey(params)) entriesByParams[params] else null
        for (i in list ?: mutableListOf()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val task = i.task
            // Skips entries in state 1 or 3 and entries whose task or ad id is missing, so only
            // slots with a loaded ad compete.
            if (i.state != 2) continue
            val info = task?.adInfo
            if (info == null || TextUtils.isEmpty(info.adId)) continue
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.key +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.price +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.metric?.value + '\u300d'
            if (best == null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.key +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.price +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.metric?.value + '\u300d'
                best = i
            } else {
                val bestInfo = best.task?.adInfo
                val p1 = bestInfo?.price
                val p2 = info.price

                // If either price is null, no comparison is made and the current best stays.
                if (p1 != null && p2 != null) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // A missing metric counts as weight 1.0, so that slot's price is compared as
                    // it stands.
                    val price1 = p1.multiplyDouble(best.metric?.value ?: 1.0)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.key +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bestInfo?.price +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.metric?.value +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price1 + '\u300d'
                    val price2 = p2.multiplyDouble(i.metric?.value ?: 1.0)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.key +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.price +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.metric?.value +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + price2 + '\u300d'
                    if (price2 > price1) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.key +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + p2 +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + i.metric?.value + '\u300d'
                        best = i
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.key +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + p1 +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.metric?.value + '\u300d'
                    }
                }
            }
        }

        if (best == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.key +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + best.task?.adInfo?.price + '\u300d'
        }
        if (openRemove) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return best
    }

    /**
     * Picks the best entry again from current states and shows it; any case that cannot be shown
     * (no best, no metric, type 1 with no top activity or key, or no task) falls through to the
     * onError post.
     */
    fun openCompareResult(params: CompareParams) {
        //在所有的比价中选出最佳的广告展示
        val closure = findBestEntry(params, true)
        if (closure != null) {
            if (closure.metric != null) {
                val closure1 = closure.task
                // Type 1 opens CPOnSPage on the top activity with the slot key and the caller's
                // listener instead of calling show on the loaded task.
                if (closure.metric?.type == CompareParams.Metric.DEFAULT_TYPE) {
                    if (ActivityUtils.getTopActivity() != null) {
                        val key = closure.key
                        if (key != null) {
                            CPOnSPage.start(ActivityUtils.getTopActivity(), key, params.listener)
                            return
                        }
                    }
                } else if (closure1 != null) {
                    // Shows on params.activity, the same activity that was set on the slot when it
                    // was scheduled.
                    closure1.show(params.activity)
                    return
                }
            }
        }
        // Reports failure with code -1 through onError on the main thread; onAdFailed is not
        // called here.
        MainThread.post(Runnable {
            params.listener?.onError(ResultInfo(-1, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        })
    }

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Backed by Kotlin's lazy, whose default mode is synchronized, so the instance getters all
         * return one shared object.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance: ACompareLoadCenter by lazy { ACompareLoadCenter() }

        @get:JvmName("instanceValue")
        public val instance: ACompareLoadCenter
            get() = lazyInstance

        @JvmStatic
        fun instance(): ACompareLoadCenter = lazyInstance

        @JvmStatic
        fun getInstance(): ACompareLoadCenter = lazyInstance

        @JvmStatic
        fun getLazyInstance(): ACompareLoadCenter = lazyInstance
    }

    /**
     * Holds params that showAd asked to display automatically when their round settles; a
     * concurrent set because callbacks may arrive from threads other than the caller's.
     */
    private val autoShowParams: MutableSet<CompareParams> = ConcurrentHashMap.newKeySet()

    /**
     * Loads without auto-show; the caller shows the winner later with showCompareResult, after its
     * listener gets onAdLoaded.
     */
    fun startCompare(params: CompareParams) = scheduleLoad(params)

    fun loadCompare(params: CompareParams) = scheduleLoad(params)

    fun showCompareResult(params: CompareParams) = openCompareResult(params)

    /** 加载 params 中的广告，全部加载完成后展示价格最高的一个 */
    fun showAd(params: CompareParams) {
        // Added before loading starts so that a quick final callback still finds the flag.
        autoShowParams.add(params)
        scheduleLoad(params)
    }

    /** 广告已展示：丢掉这一轮的加载任务 */
    fun onLoaded(params: CompareParams) = removeEntries(params)

    /** 预加载单个代码位 */
    fun startSingleLoad(key: String, activity: Activity) = openSearch(key, activity)

    /**
     * Drops the whole group for these params; callbacks still pending for its tasks then hit the
     * early return in onLoadStateChanged.
     */
    fun removeEntries(params: CompareParams) {
        entriesByParams.remove(params)
    }

    /**设置比价任务 除设置比价任务 还应设置广告加载超时时间
     *
     * @param params 比价参数，key代码位ID，value竞价权重
     */
    fun scheduleLoad(params: CompareParams, timeout: Long? = null) {

        // An empty map fails at once through onAdFailed; a null map does nothing and sends no
        // callback.
        if (params.metrics?.isEmpty() == true) {
            MainThread.post(Runnable {
                params.listener?.onAdFailed(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            })
            return
        }

        // Each key becomes a separate AdDisplayController, and its listener carries the params so
        // results are grouped back under this round.
        params.metrics?.entries?.forEach { i ->
            val key = i.key
            val value = i.value.value

            val slot = AdParams()
            slot.activity = params.activity
            slot.slotId = key
            val adController = AdDisplayController(slot)
            adController.listener = CompareLoadListener(key, value, this, params, adController)

            // Calling this twice with the same params adds to the existing list rather than
            // replacing it, so earlier entries still count toward the round.
            val list: CopyOnWriteArrayList<LoadEntry>? = if (entriesByParams.containsKey(params))
                entriesByParams[params]
            else CopyOnWriteArrayList()

            list?.let {
                val loadEntry = LoadEntry()
                // State 1 is set before the load starts, so this entry keeps the round open until
                // its own callback arrives.
                loadEntry.state = 1
                loadEntry.task = adController
                loadEntry.key = key
                loadEntry.metric = i.value
                it.add(loadEntry)
                entriesByParams[params] = it
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key
            // A null, zero or negative timeout uses the controller's default timeout.
            if (timeout != null && timeout > 0) {
                adController.showWithTimeout(timeout)
            } else {
                adController.showWithDefaultTimeout()
            }
        }
    }

    /**
     * Starts a stand-alone refresh for one slot; the task is not put in entriesByParams and gets
     * no listener, so it never takes part in a comparison.
     */
    fun openSearch(key: String, activity: Activity) {
        val slot = AdParams()
        slot.activity = activity
        slot.slotId = key
        val adController = AdDisplayController(slot)
        adController.refreshIfOnline()
    }
}
