/*
 * Shows an interstitial ad inside a transparent activity and relays its events to a caller's
 * listener held in a companion field. start wraps that listener in ForwardingAdapter, stores it
 * and launches the page with the position id. initView then sizes the container after layout,
 * builds an AdDisplayController, shows the ad once it loads and forwards each event, finishing the
 * page on close or failure. showEmbedded instead builds a controller on a detached, sized
 * FrameLayout without opening the page.
 */
package com.syvetor.drama.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.drama.R
import com.syvetor.drama.util.UserGroupTestManager
import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.ResultInfo
import unnamed.StringDecoder
import unnamed.WindowFlagUtils

/**
 * 在透明页面中展示插屏广告
 */
class CPOnSPage : BaseTransparentActivity() {
    /**
     * Assigned only inside the post block of initView, so it stays null until the container has
     * been laid out.
     */
    private var dramaA: AdDisplayController? = null

    companion object {
        fun start(context: Context, posId: String, listener: AdListenerAdapter?) {
            // This is one static slot: a later start replaces the listener of a page that is still
            // open, and passing a null listener clears it.
            aListenerAdapter = listener?.let { ForwardingAdapter(it) }
            val intent = Intent(context, CPOnSPage::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), posId)
            context.startActivity(intent)
            // Suppresses the opening animation when the context resolves to an activity; otherwise
            // no transition is overridden.
            val activity = ActivityUtils.getActivityByContext(context)
            activity?.overridePendingTransition(0, 0)
        }

        fun showEmbedded(context: Context, posId: String) {
            val params = AdParams()
            params.context = context
            params.posId = posId
            // Width is either the full screen or 77% of it, and height is always 77%, both
            // truncated by toInt; a 1080 x 2340 screen without full width gives 831 x 1801.
            val w = if (UserGroupTestManager.getInstance().isFullWidthStyle()) {
                ScreenUtils.getScreenWidth()
            } else {
                (ScreenUtils.getScreenWidth() * 0.77).toInt()
            }
            val h = (ScreenUtils.getScreenHeight() * 0.77).toInt()
            val lp = FrameLayout(context)
            lp.left = 0
            lp.right = w
            lp.top = 0
            lp.bottom = h
            params.container = lp
            val adController = AdDisplayController(params)
            adController.refreshIfOnline()
        }

        /** 预加载该代码位的广告 */
        fun show(context: Context, posId: String) {
            showEmbedded(context, posId)
        }

        /** 打开透明页展示广告，广告页关闭、出错或展示失败后回调 onFinish */
        fun show(context: Context, posId: String, onFinish: () -> Unit) {
            // Through ForwardingAdapter, a page close reaches onClose, and both failure paths
            // reach onError, so onFinish runs on close and on either kind of failure.
            start(context, posId, object : DramaAdapter() {
                override fun onClose() {
                    super.onClose()
                    onFinish()
                }

                override fun onError(message: String?) {
                    super.onError(message)
                    onFinish()
                }
            })
        }

        fun attach(context: Context, posId: String, listener: AdListenerAdapter?) {
            start(context, posId, listener)
        }

        fun launch(context: Context, posId: String, listener: AdListenerAdapter?) {
            start(context, posId, listener)
        }

        private val POSITION_ID = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private var aListenerAdapter: AdListenerAdapter? = null
    }

    /**
     * Set when the rewarded video completes, so the next close event is ignored once instead of
     * closing the page.
     */
    private var callOnVideoFinish: Boolean = false

    private val ivClose: View by lazy {
        findViewById<View>(R.id.iv_close)
    }

    override fun activityBackgroundColor(): Int {
        return R.color.color_00000000
    }

    override fun backgroundColor(): Int {
        return R.color.color_80000000
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        WindowFlagUtils.setTranslucentStatusBar(this)
        (BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000)))
    }

    override fun initView() {
        val flContainer = findViewById<ViewGroup>(R.id.fl_container)

        ivClose.visibility = View.INVISIBLE
        // post delays the sizing until the container has been measured, since its width and height
        // read 0 before layout; a 1080 x 1920 container without full width becomes 831 x 1478.
        flContainer.post {
            val w = if (UserGroupTestManager.getInstance().isFullWidthStyle()) {
                flContainer.width
            } else {
                (flContainer.width * 0.77)
            }
            val h = flContainer.height * 0.77
            flContainer.layoutParams.width = w.toInt()
            flContainer.layoutParams.height = h.toInt()
            flContainer.requestLayout()
            val id = intent.getStringExtra(POSITION_ID)
            val params = AdParams()
            params.context = this
            params.posId = id
            params.container = flContainer
            dramaA = AdDisplayController(params)
            // Each handler forwards to aListenerAdapter, which is null when start received no
            // listener; in that case the forwards are skipped.
            dramaA?.listener = object : AdListenerAdapter() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    dramaA?.show(this@CPOnSPage)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    if (callOnVideoFinish) {
                        //视频激励的广告，忽略掉关闭事件回调
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false
                    finish()
                    aListenerAdapter?.onAdClose()
                }

                override fun onAdFailed(message: String?) {
                    super.onAdFailed(message)
                    finish()
                    aListenerAdapter?.onAdError(message)
                }

                override fun onVideoComplete() {
                    super.onVideoComplete()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    aListenerAdapter?.onVideoComplete()
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    aListenerAdapter?.onAdShowed()
                }

                override fun onAdReady() {
                    super.onAdReady()
                    // Once the ad is ready, a tap on the page's content area finishes the page and
                    // reports a close.
                    baseContentMain.setOnClickListener {
                        finish()
                        aListenerAdapter?.onAdClose()
                    }
                    aListenerAdapter?.onAdReady()
                }

                override fun onAdError(resultInfo: ResultInfo?) {
                    super.onAdError(resultInfo)
                    finish()
                    aListenerAdapter?.onAdFailed(resultInfo)
                }
            }
            // When set, aListenerAdapter is always a ForwardingAdapter, so this hands dramaA to it
            // before the request starts; its onAdReady later copies the controller on to a
            // DramaAdapter target.
            if (aListenerAdapter != null && aListenerAdapter is DramaAdapter) {
                (aListenerAdapter as DramaAdapter).controller = dramaA
            }
            dramaA?.showWithDefaultTimeout()
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_cp_on_s_page
    }

    /**
     * Because super is never called, the back key never finishes the page; it leaves only through
     * the ad callbacks or the content tap.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Base class for callers that want the page's controller, which the page fills in before
     * loading, and the timedOut and requestAd hooks, which do nothing by default.
     */
    open class DramaAdapter : AdListenerAdapter() {
        var controller: AdDisplayController? = null

        // 广告展示时 timedOut, 成功时 onTimeout, 出错时 requestAd
        override fun onShow() {
            super.onShow()
            timedOut()
        }

        override fun onSuccess() {
            super.onSuccess()
            onTimeout()
        }

        override fun onError(message: String?) {
            super.onError(message)
            requestAd(message)
        }

        open fun timedOut() {
        }

        open fun requestAd(platformId: String?) {
        }
    }

    /**
     * 页面里的广告事件按调用方使用的各个回调名转给外部监听。
     */
    private class ForwardingAdapter(private val target: AdListenerAdapter) : DramaAdapter() {
        /**
         * Copies the controller first so the target can use it in the calls that follow; the
         * target gets four ready calls, and a DramaAdapter target also runs timedOut and onTimeout
         * through its onShow and onSuccess.
         */
        override fun onAdReady() {
            (target as? DramaAdapter)?.controller = controller
            target.onAdReady()
            target.onAdShow()
            target.onShow()
            target.onSuccess()
        }

        /**
         * A caller that overrides more than one of these names receives the same close more than
         * once.
         */
        override fun onAdClose() {
            target.onAdClose()
            target.onAdClosed()
            target.onClose()
        }

        override fun onAdError(message: String?) {
            target.onAdError(message)
            target.onAdFailed(message)
            target.onError(message)
        }

        override fun onAdFailed(result: ResultInfo?) {
            target.onAdFailed(result)
            target.onAdShowFailed(result)
            target.onError(result?.message)
        }

        override fun onVideoComplete() {
            target.onVideoComplete()
        }

        override fun onAdShowed() {
            target.onAdShowed()
        }
    }

}
