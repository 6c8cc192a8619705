/*
 * Decides whether to show an ad when the user switches to the DramaFuliFragment or
 * DramaMineFragment tab, and shows it through ACompareLoadCenter. All state lives in the companion
 * and is shared by the single instance: the time of the last ad close, the minimum interval, the
 * cached ad position and one pending flag per fragment. checkShowSwitchAd enforces the interval
 * and waits until the target fragment has finished loading, then loadAd resolves the position
 * through fetchAdPosition and opens the ad. The listener checks the interval again once the ad
 * loads, and on close it records the time and preloads the next ad.
 */
package com.syvetor.drama.util

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.AdListenerAdapter
import unnamed.ResultInfo
import unnamed.StringDecoder
import unnamed.VariantKeys

/**
 * The constructor is private, so SingletonHolder is the only place an instance is created.
 */
class TabSwitchUtil private constructor() {

    companion object {

        @get:JvmName("instanceValue")
        val instance: TabSwitchUtil = SingletonHolder.getInstance();

        @JvmStatic
        fun getInstance(): TabSwitchUtil = instance

        /*记录最后一次广告关闭时间戳*/
        private var lastLoadTime: Long = 0;

        /*切换Tab广告最小间隔时间，单位毫秒*/
        private var adIntervalMillis: Long = 60 * 1000;


        /**
         * 为 true 时广告加载完成后不展示切换Tab广告, 默认为 true
         */
        private var switchAdAllowed: Boolean = true;

        /**
         * Both fields start empty and are filled only by a successful fetchAdPosition. Once both
         * are non-empty, they are reused for the rest of the process.
         */
        private var adPositionKey: String = "";
        private var adPositionTag: String = "";

        /**
         * Each flag is set when a fragment-load wait is registered and is not cleared in this
         * class, so at most one wait per fragment is ever registered here.
         */
        private var mineAdPending = false;
        private var fuliAdPending = false;

        /*初始化广告间隔时间*/
        init {
            // This runs when the companion is first initialised, and the config arrives through a
            // callback. Until it does, or if it reports no positive value, the 60 000 ms default
            // stays in place.
            initAdIntervalSec();
        }

        /**
         * 配置项：插屏广告最小展示间隔，单位是秒
         */
        private fun initAdIntervalSec() {
            DataCenter.getLazyInstance().getFastAdConfig { data ->
                if (data != null && data.interactionAdIntervalSec > 0) {
                    // The config value is in seconds and is converted to milliseconds, for example
                    // 30 becomes 30 000.
                    adIntervalMillis = (data.interactionAdIntervalSec * 1000).toLong()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val intervalMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.interactionAdIntervalSec + ""
                }
            }
        }
    }

    /**
     * The holder object is initialised by the JVM on first access, so only one TabSwitchUtil is
     * ever built. The companion's instance field triggers that access eagerly.
     */
    private object SingletonHolder {
        private val instance: TabSwitchUtil = TabSwitchUtil();

        fun getInstance(): TabSwitchUtil {
            return instance;
        }
    }

    /**
     * 根据运营模式获取广告位置信息
     * @param callback (adPositionKey, adPositionTag) -> Unit
     */
    private fun fetchAdPosition(callback: (String, String) -> Unit) {
        // A cache hit needs both parts to be set. Otherwise the operate mode and withdraw guide
        // are queried again.
        if (adPositionKey.isNotEmpty() && adPositionTag.isNotEmpty()) {
            callback(adPositionKey, adPositionTag)
            return
        }
        // 仅运营模式 1 和 4 在缓存类型匹配时有可用广告位
        OperateModeUtil.getInstance().getOperateMode { mode ->
            when (mode) {
                // Mode 1 yields a position only when the cached withdraw guide type is 1005.
                // Otherwise the callback gets two empty strings and nothing is cached.
                1 -> {
                    DataCenter.getLazyInstance().getCachedWithdrawGuide { type ->
                        if (type == 1005) {
                            adPositionKey = VariantKeys.getSecondaryKey()
                            adPositionTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            callback(adPositionKey, adPositionTag)
                        } else {
                            callback("", "")
                        }
                    }
                }

                // Mode 4 accepts guide types 5 or 6. Every other mode always answers with empty
                // strings.
                4 -> {
                    DataCenter.getLazyInstance().getCachedWithdrawGuide { type ->
                        if (type == 5 || type == 6) {
                            adPositionKey = VariantKeys.getSecondaryKey()
                            adPositionTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            callback(adPositionKey, adPositionTag)
                        } else {
                            callback("", "")
                        }
                    }
                }

                else -> {
                    callback("", "")
                }
            }
        }
    }

    /**
     * 是否需要显示切换Tab广告
     * @param callback (Boolean) -> Unit
     */
    fun isNeedShowSwitchAd(callback: (Boolean) -> Unit) {
        // This applies the same mode and guide-type rules as fetchAdPosition, but it answers with
        // a Boolean and neither reads nor fills the position cache.
        OperateModeUtil.getInstance().getOperateMode { mode ->
            when (mode) {
                1 -> {
                    DataCenter.getLazyInstance().getCachedWithdrawGuide { type ->
                        if (type == 1005) {
                            callback(true)
                        } else {
                            callback(false)
                        }
                    }
                }

                4 -> {
                    DataCenter.getLazyInstance().getCachedWithdrawGuide { type ->
                        if (type == 5 || type == 6) {
                            callback(true)
                        } else {
                            callback(false)
                        }
                    }
                }

                else -> {
                    callback(false)
                }
            }
        }
    }


    /**
     * 预加载切换Tab广告
     * @param activity Activity
     */
    fun preLoadTabSwitchAd(activity: Activity) {
        // The position is resolved first, then the key goes to CPOnSPage and the tag starts a
        // single load in ACompareLoadCenter, so the next ad is ready ahead of time.
        fetchAdPosition { key, tag ->
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val cpPage = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + VariantKeys.getSecondaryKey()
            val cpEvent = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val cpPage2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            CPOnSPage.show(activity, key)
            ACompareLoadCenter.getLazyInstance().startSingleLoad(tag, activity)
        }
    }

    /**
     * 设置广告加载完成后是否跳过展示切换Tab广告
     * @param allow Boolean
     */
    fun setSwitchAdAllowed(allow: Boolean) {
        // When this is true, a loaded ad is not shown. The flag is read only in onAdLoaded, so
        // changing it affects loads that have not yet finished.
        switchAdAllowed = allow
    }


    /**
     * 检查是否需要显示切换Tab广告
     * @param activity Activity
     * @param className String
     */
    fun checkShowSwitchAd(
        activity: Activity,
        className: String
    ) {

        //判读是否需要显示切换Tab广告
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val ep2 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + className
        val ep3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val ep3Fuli = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + DramaFuliFragment::class.simpleName
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val ep3Mine = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + DramaMineFragment::class.simpleName

        // lastLoadTime starts at 0, so the first check always passes. If the last close was at t
        // and the interval is 60 000 ms, a call at t+30 000 gives a delta of 30 000, which is
        // below the interval, so nothing loads.
        val ep6Delta = System.currentTimeMillis() - lastLoadTime
        if (ep6Delta < adIntervalMillis) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val ep7 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + ep6Delta + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adIntervalMillis + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        } else {
            // Only these two fragment class names trigger anything. Any other className falls
            // through silently.
            if (className == DramaFuliFragment::class.simpleName) {
                // If the fragment has already finished loading, the ad loads at once. Otherwise
                // one callback is queued for when the load completes.
                if (DramaFuliFragment.isFragmentLoadFinish.get()) {
                    loadAd(activity)
                } else {
                    if (!fuliAdPending) {
                        fuliAdPending = true
                        DramaFuliFragment.whenFragmentLoadFinished {
                            loadAd(activity)
                        }
                    }
                }
            } else if (className == DramaMineFragment::class.simpleName) {
                if (DramaMineFragment.isFragmentLoadFinish.get()) {
                    loadAd(activity)
                } else {
                    if (!mineAdPending) {
                        mineAdPending = true
                        DramaMineFragment.whenFragmentLoadFinished {
                            loadAd(activity)
                        }
                    }
                }
            }
        }

    }

    /**
     * The ad position is resolved first, and then the request parameters are built around the key
     * and tag.
     */
    private fun loadAd(
        activity: Activity
    ) {
        fetchAdPosition { key, tag ->
            val ep1Params = ACompareLoadCenter.CompareParams()
            ep1Params.activity = activity
            // The map preserves insertion order. The key's metric has type 1 and the tag's metric
            // keeps its default type. If the key and tag are equal, the second put replaces the
            // first.
            ep1Params.metrics = LinkedHashMap<String, ACompareLoadCenter.CompareParams.Metric>().apply {
                put(key, ACompareLoadCenter.CompareParams.Metric().apply {
                    value = 1.0
                    type = 1
                })
                put(tag, ACompareLoadCenter.CompareParams.Metric().apply {
                    value = 1.0
                })
            }

            ep1Params.listener = object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    super.onAdLoaded()

                    val ep3 = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    val ep4 = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    // The interval is checked again here because another ad may have closed while
                    // this one was loading. In that case the loaded ad is dropped.
                    val ep3Delta = System.currentTimeMillis() - lastLoadTime
                    if (ep3Delta < adIntervalMillis) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        val ep5 = StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + ep3Delta + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adIntervalMillis + StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                        return
                    }
                    // The ad is shown only when switchAdAllowed is false. When it is true, the ad
                    // stays loaded but is not displayed.
                    if (switchAdAllowed) {
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    } else {
                        ACompareLoadCenter.getLazyInstance().showCompareResult(ep1Params)
                    }
                }


                override fun onAdShown() {
                    super.onAdShown()
                }

                override fun onAdFailed(errMsg: String?) {
                    super.onAdFailed(errMsg)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val failMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errMsg
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // The close time, not the show time, starts the next interval. A new ad is
                    // then preloaded so the following tab switch can use it.
                    lastLoadTime = System.currentTimeMillis()
                    preLoadTabSwitchAd(activity)
                }

                override fun onAdError(errInfo: ResultInfo?) {
                    super.onAdError(errInfo)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val errorMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errInfo?.message
                }

            }
            // This starts the load, and the listener above handles every result asynchronously.
            ACompareLoadCenter.getLazyInstance().openCompareResult(ep1Params)
        }
    }

}
