/*
 * Shows a pulsing radar with a red packet on the play page and turns ad caches found by the shared
 * RadarRedPacketsCenter into rebate offers. bindRedPacketData registers this view's handlers on
 * that singleton and starts scanning. Each found cache is checked on the UI thread and stored as
 * the current packet, together with its close function, before DataCenter.handleShowFanli decides
 * on a dialog. startRadar pops the packet and opens the big dialog, watchRedPacket plays the
 * reward video, and clearCurrentRedPacket or resumeRadar let scanning go on. release detaches from
 * the center, and the released flag makes later callbacks stop early.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.NumberUtils
import unnamed.RadarRedpackBean
import unnamed.ViewRectHelper

/**
 * 雷达红包：扫描到高价广告缓存时弹出红包，看视频领返利
 */
class RadarRedPacketsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // 红包弹出、飞回时的动画层
    val aniContainerOf: FrameLayout = FrameLayout(context)

    // 雷达光圈
    var lightImage: RadarRedPacketsCirqueView? = RadarRedPacketsCirqueView(context)

    // 红包
    var redPacketImage: ImageView? = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    // 红包打开后显示的返利金额
    var lottieView: TextView? = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        visibility = View.INVISIBLE
    }

    // 余额动画的起点
    val anchorView: View get() = redPacketImage ?: this

    var radarAnimSet: AnimatorSet? = null
    /**
     * Holds the current pop animation so that a new startRadar, a page pause or release can cancel
     * or pause it.
     */
    var doubleItAnimSet: AnimatorSet? = null

    /**
     * Each dialog is created on first access and reused for the life of this view.
     */
    val doubleItDialogOf: DoubleItRedEnvelopeView2Dialog by lazy { DoubleItRedEnvelopeView2Dialog(context) }
    val bigViewDialogOf: RadarRedPacketsBigViewDialog by lazy { RadarRedPacketsBigViewDialog(context) }
    val fanliSuccessDialogOf: FanliSuccessRedEnvelopeViewDialog by lazy { FanliSuccessRedEnvelopeViewDialog(context) }

    // 点击返利红包时回调返利金额
    var onStringCallback: ((String) -> Unit)? = null

    // 大红包弹窗展示：返利金额、ecpm、是否主动
    var onSuccessCallback: ((String, String, Boolean) -> Unit)? = null

    // 看完视频领到返利：ecpm、是否主动
    var onWatchSuccessListener: ((String, Boolean) -> Unit)? = null

    private var onPlayCallback: (() -> Unit)? = null
    private var maxCountCallback: (() -> Unit)? = null
    private var fanliClickListener: (() -> Unit)? = null
    private var onWatchVideoListener: ((String) -> Unit)? = null
    private var fanliTextCallback: ((Boolean) -> Unit)? = null
    private var onAwardCallback: (() -> Unit)? = null
    private var onClickCallback: (() -> Unit)? = null
    private var watchVideoCallback: (() -> Unit)? = null
    private var onFinishCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var onStartCallback: (() -> Unit)? = null
    private var bigVideoCallback: (() -> Unit)? = null
    private var onFanliListener: (() -> Unit)? = null
    private var onTipListener: (() -> Unit)? = null
    private var onValidCacheCallback: ((ValidCache) -> Unit)? = null

    /**
     * Set by bindRedPacketData. Its redPacketId goes out with video requests, or 0 if the view was
     * never bound.
     */
    private var radarRedpackBean: RadarRedpackBean? = null

    // 当前未领取的红包
    private var currentCache: ValidCache? = null
    /**
     * True when the current packet came from a check that was not a reset.
     */
    private var currentActive = false
    /**
     * Set by keepRedPacket. A tap on this view acts only while both this and the current cache are
     * set.
     */
    private var currentAddBalance: String? = null
    /**
     * The completion that came with the current cache. clearCurrentRedPacket runs it and clears
     * it; release drops it without running it.
     */
    private var currentCloseFun: (() -> Unit)? = null

    /**
     * Set by release and cleared by bindRedPacketData. checkRedPacket, startRadar and the pop
     * animation's end listener all check it.
     */
    private var released = false
    /**
     * Stops repeated bindRedPacketData calls from starting the radar ring twice.
     */
    private var scanning = false

    init {
        // Invisible until bindRedPacketData.
        visibility = View.INVISIBLE
        val size = resources.getDimensionPixelSize(R.dimen.gz_dp_64)
        addView(lightImage, LayoutParams(size, size, Gravity.CENTER))
        // The packet is three quarters of the ring's size, and both are centred, so the packet
        // sits inside the ring; e.g. a 192 px ring holds a 144 px packet.
        addView(redPacketImage, LayoutParams(size * 3 / 4, size * 3 / 4, Gravity.CENTER))
        addView(lottieView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The animation layer fills the view and is added last, so it draws above the ring, the
        // packet and the amount text.
        addView(aniContainerOf, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener {
            val addBalance = currentAddBalance
            // A tap counts only while a rebate packet is kept; otherwise clicks do nothing.
            if (currentCache != null && addBalance != null) {
                onClickCallback?.invoke()
                fanliClickListener?.invoke()
                // Both listeners are notified before ClickFanliCallback handles the kept amount.
                ClickFanliCallback(this).invoke(addBalance)
            }
        }
    }

    fun setOnPlayCallback(callback: () -> Unit) {
        onPlayCallback = callback
    }

    fun setMaxCountCallback(callback: () -> Unit) {
        maxCountCallback = callback
    }

    fun setFanliClickListener(callback: () -> Unit) {
        fanliClickListener = callback
    }

    fun setOnWatchVideoListener(callback: (String) -> Unit) {
        onWatchVideoListener = callback
    }

    fun setFanliTextCallback(callback: (Boolean) -> Unit) {
        fanliTextCallback = callback
    }

    @JvmName("setOnStringCallbackFun")
    fun setOnStringCallback(callback: (String) -> Unit) {
        onStringCallback = callback
    }

    fun setOnAwardCallback(callback: () -> Unit) {
        onAwardCallback = callback
    }

    fun setOnClickCallback(callback: () -> Unit) {
        onClickCallback = callback
    }

    fun setWatchVideoCallback(callback: () -> Unit) {
        watchVideoCallback = callback
    }

    fun setOnFinishCallback(callback: () -> Unit) {
        onFinishCallback = callback
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    @JvmName("setOnSuccessCallbackFun")
    fun setOnSuccessCallback(callback: () -> Unit) {
        // This setter drops the amount, ecpm and active flag; set the property directly to receive
        // them.
        onSuccessCallback = { _, _, _ -> callback() }
    }

    fun setOnStartCallback(callback: () -> Unit) {
        onStartCallback = callback
    }

    fun setBigVideoCallback(callback: () -> Unit) {
        bigVideoCallback = callback
    }

    @JvmName("setOnWatchSuccessListenerFun")
    fun setOnWatchSuccessListener(callback: () -> Unit) {
        // Likewise drops the ecpm and active flag.
        onWatchSuccessListener = { _, _ -> callback() }
    }

    fun setOnFanliListener(callback: () -> Unit) {
        onFanliListener = callback
    }

    fun setOnTipListener(callback: () -> Unit) {
        onTipListener = callback
    }

    fun setOnValidCacheCallback(callback: (ValidCache) -> Unit) {
        onValidCacheCallback = callback
    }

    /**
     * 开始雷达扫描，扫到高价广告缓存时弹出红包
     */
    fun bindRedPacketData(radarRedpackBean: RadarRedpackBean) {
        this.radarRedpackBean = radarRedpackBean
        released = false
        visibility = View.VISIBLE
        val center = RadarRedPacketsCenter.instance
        // The center is a singleton and its handlers are replaced on each bind, so only the view
        // bound most recently receives results.
        center.onCacheFound = { cache -> onValidCacheCallback?.invoke(cache) }
        // Checks are posted to this view's message queue, so checkRedPacket runs on the UI thread
        // whichever thread the center calls from.
        center.onCheckRedPacket = { isReset, cache, onComplete ->
            post { checkRedPacket(isReset, cache, onComplete) }
        }
        if (!scanning) {
            scanning = true
            lightImage?.start(6, 0) {}
        }
        // startScanning is called on every bind, even when the ring was already running.
        center.startScanning()
    }

    private fun checkRedPacket(isReset: Boolean, cache: ValidCache, onComplete: () -> Unit) {
        // After release the check ends at once by calling onComplete, and no packet is kept.
        if (released) {
            onComplete()
            return
        }
        currentCache = cache
        // A reset check is treated as passive, and this flag later goes with the video request.
        currentActive = !isReset
        currentCloseFun = onComplete
        // Passes a value computed from the cache's ecpm and 1000, plus a StartDialogCallback that
        // carries the completion and the active flag.
        DataCenter.getInstance().handleShowFanli(
            NumberUtils.divideDoubleDefault(cache.ecpm, 1000.0).toString(),
            StartDialogCallback(this, currentActive, cache, onComplete)
        )
    }

    /**
     * 红包弹出动画，结束后以红包位置打开大红包弹窗
     */
    fun startRadar(
        reset: Boolean,
        onShow: (IntArray, () -> Unit, () -> Unit) -> Unit,
        fallback: () -> Unit
    ) {
        val packet = redPacketImage
        // Runs fallback instead when the view is released, the packet view is gone or the view is
        // detached, since the animation and the window bounds need an attached view.
        if (released || packet == null || !isAttachedToWindow) {
            fallback()
            return
        }
        if (reset) {
            lightImage?.subCircle()
        }
        onPlayCallback?.invoke()
        // Cancels any earlier pop so that two animations never drive the packet's scale at once.
        doubleItAnimSet?.cancel()
        lottieView?.visibility = View.INVISIBLE
        packet.visibility = View.VISIBLE
        // Scales from 1 to 1.3 and back in 300 ms and repeats once, so the pop lasts 600 ms in
        // total.
        val scale = ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 300L
            repeatCount = 1
            addUpdateListener {
                packet.scaleX = it.animatedValue as Float
                packet.scaleY = it.animatedValue as Float
            }
        }
        // The starting translation is saved so that the close path can fly the packet back to it
        // from wherever it has moved.
        val startX = packet.translationX
        val startY = packet.translationY
        doubleItAnimSet = AnimatorSet().apply {
            play(scale)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // cancel() also reaches onAnimationEnd; release sets released before
                    // cancelling, so this path stops here without opening a dialog.
                    if (released) return
                    // Falls back to an all-zero rectangle when the packet's window bounds are
                    // unavailable.
                    val xy = ViewRectHelper.getWindowBounds(packet) ?: intArrayOf(0, 0, 0, 0)
                    onStartCallback?.invoke()
                    // onShow receives the packet's window bounds and two actions: the first for
                    // closing the big packet, the second for going to claim it.
                    onShow(xy, {
                        // 关闭大红包：红包飞回原处，留作返利红包
                        fanliTextCallback?.invoke(true)
                        StartRedPacketAniAction(
                            this@RadarRedPacketsView,
                            packet.translationX, startX,
                            packet.translationY, startY
                        ) {
                            // The rebate-text flag set to true before the fly-back is reset here,
                            // in the completion given to StartRedPacketAniAction, followed by the
                            // tip listener.
                            fanliTextCallback?.invoke(false)
                            onTipListener?.invoke()
                        }.invoke()
                    }, {
                        // 去领取：红包收起
                        packet.visibility = View.INVISIBLE
                    })
                }
            })
            start()
        }
    }

    /**
     * 看激励视频领取红包返利
     */
    fun startWatchBigVideo(validCache: ValidCache, active: Boolean, closeFun: () -> Unit) {
        val activity = ActivityUtils.getActivityByContext(context)
        // Without an activity no video can be shown, so the packet's completion runs and scanning
        // resumes instead.
        if (activity == null) {
            closeFun()
            resumeRadar()
            return
        }
        watchVideoCallback?.invoke()
        // The request carries the bound redPacketId, or 0 if unbound, and a
        // StartWatchBigVideoCallback that holds closeFun, this view, the cache and the active
        // flag.
        RadarRedPacketsCenter.instance.startWatchBigVideo(
            activity,
            validCache,
            radarRedpackBean?.redPacketId ?: 0,
            1,
            StartWatchBigVideoCallback(closeFun, this, validCache, active)
        )
    }

    fun watchRedPacket(validCache: ValidCache, active: Boolean, addBalance: String, closeFun: () -> Unit) {
        // The listener gets the amount before the video starts.
        onWatchVideoListener?.invoke(addBalance)
        startWatchBigVideo(validCache, active, closeFun)
    }

    // 当前未领取的返利红包，供返利弹窗去看视频
    fun watchCurrentRedPacket(addBalance: String) {
        val cache = currentCache
        // With no pending packet there is nothing to watch, so scanning just resumes.
        if (cache == null) {
            resumeRadar()
            return
        }
        // A missing completion is replaced with a no-op so that watchRedPacket always gets a
        // function.
        watchRedPacket(cache, currentActive, addBalance, currentCloseFun ?: {})
    }

    // 返利红包领完或放弃后清空，通知扫描继续
    fun clearCurrentRedPacket(closeFun: (() -> Unit)? = null) {
        // An explicit closeFun takes precedence over the stored one. Either way the stored
        // completion is cleared before it runs, so it cannot run twice through this method.
        val close = closeFun ?: currentCloseFun
        currentCache = null
        currentAddBalance = null
        currentCloseFun = null
        close?.invoke()
        // The dismiss callback fires after the completion, whether or not a packet was pending.
        dismissCallback?.invoke()
    }

    internal fun keepRedPacket(addBalance: String) {
        // Keeping an amount is what enables the tap handler set up in init.
        currentAddBalance = addBalance
    }

    internal fun notifyBigVideo() {
        bigVideoCallback?.invoke()
    }

    internal fun notifyAward() {
        onAwardCallback?.invoke()
        onFanliListener?.invoke()
    }

    internal fun notifyFinish() {
        onFinishCallback?.invoke()
    }

    internal fun notifyMaxCount() {
        maxCountCallback?.invoke()
    }

    /**
     * 余额增加动画：从红包处飘出增加的金额
     */
    fun showAddBalance(preBalance: String, addBalance: String, fromLocation: IntArray?, scale: Float) {
        // Does nothing once the amount text view has been cleared.
        val text = lottieView ?: return
        text.text = "+$addBalance"
        text.alpha = 0f
        text.visibility = View.VISIBLE
        val distance = resources.getDimension(R.dimen.gz_dp_64)
        // With a start location the text rises from its centred position; without one it starts
        // half of 64 dp lower, i.e. 32 dp down.
        val fromY = if (fromLocation != null) 0f else distance / 2
        AnimatorSet().apply {
            val show = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 150L
                addUpdateListener { text.alpha = it.animatedValue as Float }
            }
            // Ends above the centre by an eighth of 64 dp times scale, e.g. scale 2 gives 16 dp
            // up.
            val move = ValueAnimator.ofFloat(fromY, -distance * scale / 8f).apply {
                duration = 1_000L
                addUpdateListener { text.translationY = it.animatedValue as Float }
            }
            val hide = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 150L
                addUpdateListener { text.alpha = it.animatedValue as Float }
            }
            // Fades in for 150 ms, rises for 1000 ms and fades out for 150 ms, 1.3 s in total.
            playSequentially(show, move, hide)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    text.visibility = View.INVISIBLE
                    text.translationY = 0f
                    alpha = 1f
                }
            })
            start()
        }
        // The award listeners fire as soon as the animation starts, not when it ends.
        notifyAward()
    }

    fun pauseRadar() {
        // Stops scanning in the center and freezes the ring; resumeRadar undoes both and then
        // reports finish.
        RadarRedPacketsCenter.instance.suspendScanning()
        lightImage?.pause()
    }

    fun resumeRadar() {
        lightImage?.resume()
        // Restarts the ring, asks the center to scheduleResume, then fires the finish callback.
        RadarRedPacketsCenter.instance.scheduleResume()
        notifyFinish()
    }

    // 页面 onPause
    fun pause2() {
        // Unlike pauseRadar, a page pause leaves the center's scanning alone and only freezes the
        // animations.
        lightImage?.pause()
        radarAnimSet?.pause()
        doubleItAnimSet?.pause()
    }

    // 页面 onResume
    fun resume2() {
        lightImage?.resume()
        radarAnimSet?.resume()
        doubleItAnimSet?.resume()
    }

    fun release() {
        // Set first so that the end listeners triggered by the cancels below stop early.
        released = true
        scanning = false
        val center = RadarRedPacketsCenter.instance
        // Clearing the handlers keeps the center from calling this view after release; a later
        // bindRedPacketData sets them again.
        center.onCheckRedPacket = null
        center.onCacheFound = null
        center.stopScanning()
        radarAnimSet?.cancel()
        doubleItAnimSet?.cancel()
        lightImage?.destory()
        aniContainerOf.removeAllViews()
        currentCloseFun = null
        // The stored completion is dropped without being called.
        currentCache = null
    }
}
