/*
 * Builds news-feed Fragments through DPSdk's widget factory, as either a multi-tab feed or a
 * single-category feed, and sends a HummerTracker event after each one is created. Both paths wrap
 * an empty IDPNewsListener in NewsListenerWrapper. That wrapper forwards nearly every callback,
 * adds reports on the first refresh finish and on item clicks, and handles share clicks itself.
 * Only the single-tab path wraps its ad listener in AdListenerWrapper, which writes a value from
 * the ad-show params into the ContentConfig before reporting. Both wrappers receive the same
 * config object, so a change made by one is seen by the other.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPNewsListener
import com.talratra.guang.content.base.model.ContentConfig

/**
 * 新闻 Fragment 创建工厂
 */
class NewsFragmentFactory {

    /**
     * 创建多标签新闻 Fragment
     */
    fun createNewsTabsFragment(config: ContentConfig): Fragment {
        // 创建监听器包装
        val newsListener = NewsListenerWrapper(
            config = config,
            listener = object : IDPNewsListener() {}
        )

        // Unlike the single-tab path, this ad listener is not wrapped, so ads in this feed trigger
        // no ad-show report and no sourceId update.
        val adListener = object : IDPAdListener() {}

        // 创建 Fragment
        val params = DPWidgetNewsParams.obtain()
            .listener(newsListener)
            .adListener(adListener)

        // If createNewsTabs or getFragment throws, the creation event below is never sent.
        val fragment = DPSdk.factory().createNewsTabs(params).getFragment()

        // 上报事件
        HummerTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .config(config)
            .send()

        return fragment
    }

    /**
     * 创建单标签新闻 Fragment
     */
    fun createSingleTabFragment(category: String, config: ContentConfig): Fragment {
        // Each call makes a new wrapper, so the first-refresh report fires once per created
        // Fragment, not once per app run.
        val newsListener = NewsListenerWrapper(
            config = config,
            listener = object : IDPNewsListener() {}
        )

        // Both wrappers hold the same config instance, so a sourceId written in
        // AdListenerWrapper.onDPAdShow also shows up in later reports from NewsListenerWrapper.
        val adListener = AdListenerWrapper(
            config = config,
            adListener = object : IDPAdListener() {}
        )

        // Only this path sets a channel category and enables the refresh animation; the tabs path
        // leaves both at the SDK defaults.
        val params = DPWidgetNewsParams.obtain()
            .channelCategory(category)
            .showRefreshAnim(true)
            .listener(newsListener)
            .adListener(adListener)

        val fragment = DPSdk.factory().createNewsOneTab(params).getFragment()

        // 上报事件
        HummerTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .config(config)
            .send()

        return fragment
    }

    /**
     * 新闻监听器包装类
     */
    class NewsListenerWrapper(
        var config: ContentConfig,
        var listener: IDPNewsListener
    ) : IDPNewsListener() {

        /**
         * Starts true and is cleared by the first onDPRefreshFinish, so later refreshes of the
         * same wrapper skip the report; nothing resets it.
         */
        private var isFirstReport = true

        /**
         * Pass-through callbacks like this one only forward to the inner listener and add no
         * reporting.
         */
        override fun onDPVideoPlay(params: Map<String, Any>?) {
            listener.onDPVideoPlay(params)
        }

        override fun onDPVideoPause(params: Map<String, Any>?) {
            listener.onDPVideoPause(params)
        }

        override fun onDPVideoContinue(params: Map<String, Any>?) {
            listener.onDPVideoContinue(params)
        }

        override fun onDPVideoOver(params: Map<String, Any>?) {
            listener.onDPVideoOver(params)
        }

        override fun onDPRefreshStart() {
            listener.onDPRefreshStart()
        }

        override fun onDPRefreshFinish() {
            // The flag is cleared before the report is sent, so if the tracker throws, the report
            // is not retried on the next refresh.
            if (isFirstReport) {
                isFirstReport = false
                // 首次刷新完成上报
                HummerTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .config(config)
                    .send()
            }
            listener.onDPRefreshFinish()
        }

        /**
         * The click is reported and ActivityDurationTracker gets this config before the inner
         * listener runs, so the config is already set when that listener sees the click.
         */
        override fun onDPNewsItemClick(params: Map<String, Any>?) {
            // 上报事件
            HummerTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .config(config)
                .send()

            // 设置统计配置
            ActivityDurationTracker.setConfig(config)

            listener.onDPNewsItemClick(params)
        }

        override fun onDPNewsFavor(params: Map<String, Any>?, nativeData: IDPNativeData?) {
            listener.onDPNewsFavor(params, nativeData)
        }

        override fun onDPNewsDetailEnter(params: Map<String, Any>?) {
            listener.onDPNewsDetailEnter(params)
        }

        override fun onDPNewsDetailExit(params: Map<String, Any>?) {
            listener.onDPNewsDetailExit(params)
        }

        override fun onDPNewsDetailExitOnce(params: Map<String, Any>?) {
            listener.onDPNewsDetailExitOnce(params)
        }

        override fun onDPNewsDetailLoad() {
            listener.onDPNewsDetailLoad()
        }

        override fun onDPNewsVideoDetailOrientation(params: Map<String, Any>?) {
            listener.onDPNewsVideoDetailOrientation(params)
        }

        override fun onDPRelatedNewsClick(params: Map<String, Any>?) {
            listener.onDPRelatedNewsClick(params)
        }

        override fun onDPNewsLike(params: Map<String, Any>?, nativeData: IDPNativeData?) {
            listener.onDPNewsLike(params, nativeData)
        }

        /**
         * Handles sharing itself and never calls the inner listener's share callback; it returns
         * true for null params, for a swallowed exception and for a successful share alike.
         */
        override fun onDPNewsClickShare(params: Map<String, Any>?): Boolean {
            if (params != null) {
                try {
                    // Each value is cast to String?. A non-string value throws ClassCastException,
                    // which the catch swallows, so no share happens. A missing key yields null,
                    // which is passed on to shareText.
                    val type = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String?
                    val text = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String?

                    AppUtils2.shareText(text, type)

                    return true
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
            return true
        }

        override fun onDPNewsScrollTop(params: Map<String, Any>?) {
            listener.onDPNewsScrollTop(params)
        }

        /**
         * The inner listener's result is returned unchanged, including null.
         */
        override fun onDPNewsFilter(items: List<Map<String, Any>>?): List<Long>? {
            return listener.onDPNewsFilter(items)
        }

        override fun onDPNewsOtherA(params: Map<String, Any>?) {
            listener.onDPNewsOtherA(params)
        }

        override fun onDPNewsOtherB(params: Map<String, Any>?) {
            listener.onDPNewsOtherB(params)
        }

        override fun onDPNewsOtherC(params: Map<String, Any>?) {
            listener.onDPNewsOtherC(params)
        }

        override fun onDPNewsOtherD(params: Map<String, Any>?) {
            listener.onDPNewsOtherD(params)
        }

        override fun onDPNewsOtherE(params: Map<String, Any>?) {
            listener.onDPNewsOtherE(params)
        }

        override fun onDPStickView(context: Context, container: ViewGroup?): View? {
            return listener.onDPStickView(context, container)
        }
    }

    /**
     * 广告监听器包装类
     */
    class AdListenerWrapper(
        var config: ContentConfig,
        var adListener: IDPAdListener
    ) : IDPAdListener() {

        override fun onDPAdRequest(params: Map<String, Any>?) {
            super.onDPAdRequest(params)
            if (params != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params
            }
        }

        /**
         * Each forwarding method here calls super first and then the wrapped adListener, in that
         * order.
         */
        override fun onDPAdRequestSuccess(params: Map<String, Any>?) {
            super.onDPAdRequestSuccess(params)
            adListener.onDPAdRequestSuccess(params)
            if (params != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params
            }
        }

        override fun onDPAdRequestFail(code: Int, message: String?, params: Map<String, Any>?) {
            super.onDPAdRequestFail(code, message, params)
            adListener.onDPAdRequestFail(code, message, params)
            if (params != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
            }
        }

        override fun onDPAdFillFail(params: Map<String, Any>?) {
            super.onDPAdFillFail(params)
            adListener.onDPAdFillFail(params)
            if (params != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + params
            }
        }

        override fun onDPAdShow(params: Map<String, Any>?) {
            super.onDPAdShow(params)
            adListener.onDPAdShow(params)

            // 上报事件
            val event = HummerTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // currentConfig is the same object as config, not a copy, so the sourceId write below
            // changes the shared ContentConfig and persists for later events.
            val currentConfig = config

            if (params != null) {
                val adType = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
                // Only a String value is taken. For example, a value "feed_a" sets sourceId to
                // "feed_a", while a numeric value or a missing key keeps the previous sourceId.
                if (adType != null && adType is String) {
                    currentConfig.sourceId = adType
                }
            }

            // Config is attached only after the sourceId update, so this report carries the new
            // value.
            event.config(currentConfig).send()
        }

        /**
         * Playback and click callbacks only forward and send no report.
         */
        override fun onDPAdPlayStart(params: Map<String, Any>?) {
            super.onDPAdPlayStart(params)
            adListener.onDPAdPlayStart(params)
        }

        override fun onDPAdPlayContinue(params: Map<String, Any>?) {
            super.onDPAdPlayContinue(params)
            adListener.onDPAdPlayContinue(params)
        }

        override fun onDPAdPlayPause(params: Map<String, Any>?) {
            super.onDPAdPlayPause(params)
            adListener.onDPAdPlayPause(params)
        }

        override fun onDPAdPlayComplete(params: Map<String, Any>?) {
            super.onDPAdPlayComplete(params)
            adListener.onDPAdPlayComplete(params)
        }

        override fun onDPAdClicked(params: Map<String, Any>?) {
            super.onDPAdClicked(params)
            adListener.onDPAdClicked(params)
        }
    }
}
