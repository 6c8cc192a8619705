/*
 * Keeps a queue of high-eCPM red-packet caches taken from AHighEcpmPool and hands them one at a
 * time to onCheckRedPacket; it also shows a full-screen ad through AdDisplayController on request.
 * startScanning registers a pool callback and arms a main-thread timer. Each pool change, timer
 * tick, ad show or delayed resume then calls scanRedPackets, which prunes pendingCaches against
 * the pool, picks a candidate that beats the queue head and the configured threshold, and records
 * it in shownCaches. The busy flag holds until the onComplete passed to onCheckRedPacket runs, and
 * the suspended flag holds until scheduleResume or stopScanning.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.a.AHighEcpmDramaA
import com.syvetor.drama.a.AHighEcpmPool
import com.syvetor.drama.datacenter.DataCenter
import java.util.TreeSet
import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.AppUtils
import unnamed.StringDecoder
import unnamed.ValueChecker

class RadarRedPacketsCenter {
    /**
     * Bound to the main looper, so every posted scan runs on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single lazily built instance, so removeCallbacks(scanRunnable) cancels exactly the timer
     * posts made with it; the delayed lambda posted by scheduleResume is a different object and is
     * not cancelled this way.
     */
    private val scanRunnable by lazy {
        Runnable {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            scanRedPackets()
        }
    }
    /**
     * While true, scanRedPackets cancels the timer and returns without scanning.
     */
    private var suspended = false
    /**
     * True from the moment a packet is handed to onCheckRedPacket until its onComplete runs, or
     * until startScanning or stopScanning resets it, so only one packet is in flight at a time.
     */
    private var busy = false
    /**
     * Created once in startScanning and kept afterwards, so the same lambda instance is both added
     * to and removed from the pool; its argument is ignored.
     */
    private var poolListener: ((AHighEcpmDramaA) -> Unit)? = null

    // 待弹出的红包队列
    private val pendingCaches = TreeSet<ValidCache>()

    // 已弹出过的红包缓存，用于防止重复弹出
    private val shownCaches = TreeSet<ValidCache>()

    //红包队列弹出回调
    var onCheckRedPacket: ((isReset: Boolean, cache: ValidCache, onComplete: () -> Unit) -> Unit)? = null

    //外部广告管理弹窗广告
    private val adController: AdDisplayController

    companion object {
        private const val scanIntervalMs = 60_000L // 定时扫描间隔（毫秒）

        @JvmField
        val placeholderText: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Lazily created shared instance; the adController and both queues live as long as it
         * does.
         */
        val instance by lazy { RadarRedPacketsCenter() }
    }

    init {
        // 初始化广告控制器
        val cfg = AdParams().apply {
            context = AppUtils.getApplication()
            codeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Built once per instance with the application context, so every startWatchBigVideo call
        // reuses this controller.
        adController = AdDisplayController(cfg)
    }

    private fun containsPending(id: String?): Boolean {
        // Matches by adId only, not by TreeSet ordering, so two caches with the same adId count as
        // the same packet.
        return pendingCaches.any { it.adId == id }
    }

    private fun containsShown(id: String?): Boolean {
        return shownCaches.any { it.adId == id }
    }

    /**使用外部广告弹窗广告*/
    fun startWatchBigVideo(
        activity: Activity,
        cache: ValidCache,
        taskType: Int, //任务类型
        count: Int, //次数，为 0 时按 1 次处理
        onClosed: (String?) -> Unit //关闭回调
    ) {
        adController.setListener(object : AdListenerAdapter() {

            override fun onAdShowed() {
                super.onAdShowed()
                adController.showTip(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // Showing an ad triggers an immediate scan, still subject to the suspended and
                // busy flags.
                scanRedPackets()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // A count of 0 is sent as 1 (0 → 1, 3 → 3), and the result from DataCenter is
                // passed straight to onClosed.
                DataCenter.getInstance().requestDisplayText(
                    taskType,
                    if (count == 0) 1 else count,
                    1
                ) { result -> onClosed(result) }
            }

            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                // A failed ad reports null, which lets callers tell it apart from a closed ad.
                onClosed.invoke(null)
            }

        })
        // 展示广告
        adController.showWithDefaultTimeout()
    }

    fun suspendScanning() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        suspended = true
    }

    fun stopScanning() {
        // 移除列表监听与定时扫描，重置暂停与忙标志
        poolListener?.let { AHighEcpmPool.getInstance().removeCallback(it) }
        handler.removeCallbacks(scanRunnable)
        suspended = false
        busy = false
    }

    fun startScanning() {
        if (poolListener == null) {
            poolListener = { scanRedPackets() }
        }
        poolListener?.let { AHighEcpmPool.getInstance().addCallback(it) }
        // 不清空待弹列表
        busy = false
        // Scans once right away, then posts scanRunnable to run 60 s later.
        restartScanTimer()
        val pool = AHighEcpmPool.getInstance()
        // 再触发一次加载
        pool.requestAllAds()
    }

    /**
     * Returns true after removing the head of pendingCaches if the queue is non-empty after
     * pruning. Otherwise it returns true when any pool cache passes the config threshold, without
     * queuing that cache. It returns false when the config is missing or nothing passes.
     */
    fun pollNextRedPacket(): Boolean {
        val cache = AHighEcpmPool.getInstance().getValidCaches()
        // 移除已不在池内的待弹项
        if (cache.isNotEmpty()) {
            val removes = TreeSet<ValidCache>()
            pendingCaches.forEach { a ->
                if (cache.none { it.adId == a.adId }) {
                    removes.add(a)
                }
            }
            pendingCaches.removeAll(removes)
        }
        if (pendingCaches.isNotEmpty()) {
            pendingCaches.pollFirst()
            return true
        } else if (cache.isNotEmpty()) {
            cache.forEach { a ->
                val dc = DataCenter.getInstance()
                val cfg = dc.getCachedConfig()
                var b = false
                if (cfg != null) {
                    b = ValueChecker.isValueAboveThreshold(
                        cfg.highEcpmJudgeList,
                        cfg.highEcpmComparePre,
                        a.ecpm.toString()
                    )
                }
                if (b) {
                    return true
                }
            }
        }
        return false
    }

    fun scheduleResume() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        suspended = false
        // Clears suspended at once but scans only after 10 s.
        handler.postDelayed({ scanRedPackets() }, 10_000)
    }

    /***
     * delay 作为 onCheckRedPacket 的第一个参数传出
     */
    fun scanRedPackets(delay:Boolean = false) {
        // Every scan first cancels the pending timer post; the timer is posted again only in
        // restartScanTimer or in onComplete.
        handler.removeCallbacks(scanRunnable)
        if (suspended) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        if (busy) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        val caches = AHighEcpmPool.getInstance().getValidCaches()
        if (caches.isNotEmpty()){
            // At most one cache per scan goes to onCacheFound: the first one not already in
            // shownCaches.
            for (a in caches) {
                // 已弹过的跳过
                if (containsShown(a.adId)) {
                    continue
                }
                //找到了红包缓存
                onCacheFound?.invoke(a)
                break
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + caches
            // 将已不在池内项移除（避免历史残留）
            val expired = TreeSet<ValidCache>()
            pendingCaches.forEach { a ->
                if (caches.none { it.adId == a.adId }) {
                    expired.add(a)
                }
            }
            pendingCaches.removeAll(expired)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pendingCaches
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            for (a in caches) {
                // 不在待弹队列中才检查
                if (!containsPending(a.adId)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + a.ecpm
                    // A candidate is kept only if the queue is empty or its ecpm is strictly above
                    // the head's. With a head of 50, a candidate of 60 continues, while 50 or 40
                    // ends the loop, so later pool entries go unchecked.
                    if (!(pendingCaches.isEmpty() || pendingCaches.firstOrNull()!!.ecpm < a.ecpm)) {
                        // 不是最大红包，结束查找
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        break
                    }
                    val dc = DataCenter.getInstance()
                    val cfg = dc.getCachedConfig()
                    var b = false
                    // With no cached config, b stays false and nothing is queued.
                    if (cfg != null) {
                        b = ValueChecker.isValueAboveThreshold(
                            cfg.highEcpmJudgeList,
                            cfg.highEcpmComparePre,
                            a.ecpm.toString()
                        )
                    }
                    if (b) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + a.ecpm
                        // 加入待弹出
                        pendingCaches.add(a)
                        // Also recorded in shownCaches, so the onCacheFound loop skips it in later
                        // scans.
                        shownCaches.add(a)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pendingCaches
                        onSetUpdated?.let {
                            it(pendingCaches)
                        }
                        busy = true
                        // Forwards delay; onComplete clears busy and schedules the next scan 10 s
                        // later instead of 60 s.
                        onCheckRedPacket?.invoke(delay,a){
                            busy = false
                            // 完成后重新启动倒计时
                            handler.removeCallbacks(scanRunnable)
                            handler.postDelayed(scanRunnable, 10_000)
                        }
                        // Returns before the final onSetUpdated, so at most one packet is queued
                        // per scan.
                        return
                    }
                }else{
                    onSetUpdated?.let {
                        it(pendingCaches)
                    }
                }
            }
        }else{
            // An empty pool drops every pending item.
            pendingCaches.clear()
        }
        // The listener receives the live pendingCaches set itself.
        onSetUpdated?.let {
            it(pendingCaches)
        }
    }

    //set集合更新回调
    var onSetUpdated: ((Set<ValidCache>) -> Unit)? = null
    //红包缓存
    var onCacheFound: ((ValidCache) -> Unit)? = null

    // 重启定时扫描器
    private fun restartScanTimer() {
        //启动时进行一次扫描
        scanRedPackets()
        // If onComplete already ran synchronously and posted a 10 s scan, this removal replaces
        // that post with the 60 s interval.
        handler.removeCallbacks(scanRunnable)
        handler.postDelayed(scanRunnable, scanIntervalMs)
    }
}
