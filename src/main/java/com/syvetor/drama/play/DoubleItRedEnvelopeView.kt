/*
 * Shows a floating progress red-envelope badge. start() reads a ProgressRedpackBean and runs the
 * ring view's sweep. Each step advances progress, updates the counter and hint texts and, before
 * the last step, fetches the balance and plays the reward animation. Once progress reaches
 * totalCount, the full tip fades in, and a tap opens the double dialog. That dialog's give-up,
 * close and watch-video actions post MovieTicketEvent and call the host callbacks; watch-video
 * also runs videoLoader and then the success dialog. playRewardAnimation is fed from asynchronous
 * DataCenter replies, and resetView cancels the animations and pending hides and drops the
 * callbacks.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.DimenResolver
import unnamed.MainThread
import unnamed.MovieTicketEvent
import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewRectHelper

/**
 * Starts INVISIBLE and only becomes visible in start() when the bean has status 0 and progress
 * info. Callbacks are read with ?.invoke at the moment each event happens, so setting one late
 * still takes effect for later events.
 */
class DoubleItRedEnvelopeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Invoked once videoLoader reports a non-null added amount, just before the success dialog is
     * shown.
     */
    var onCompleteCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Invoked when the user picks watch-video in the double dialog, before videoLoader runs.
     */
    var onFullTipCallback: ((ProgressRedpackBean?) -> Unit)? = null
    /**
     * Invoked from the double dialog's close runnable, after MovieTicketEvent(1) is posted.
     */
    var onWatchVideoCallback: ((ProgressRedpackBean?) -> Unit)? = null
    /**
     * Invoked from the give-up runnable, before the give-up display text is requested.
     */
    var onGiveUpCallback: ((ProgressRedpackBean?) -> Unit)? = null
    /**
     * Invoked right before the double dialog is shown.
     */
    var onStartCallback: ((ProgressRedpackBean?) -> Unit)? = null
    /**
     * Receives the text DataCenter returns for each progress update made through showBalanceNum.
     */
    var onCloseCallback: ((String?) -> Unit)? = null
    /**
     * Invoked after the success dialog's close or go action, right after the balance request is
     * issued, so it can run before that request replies.
     */
    var onSuccessCallback: (() -> Unit)? = null
    /**
     * Called with a continuation that must be given the added amount as a string. Passing null
     * ends the flow with no dialog and no callbacks.
     */
    var videoLoader: (((String?) -> Unit) -> Unit)? = null

    var onAnimationDoneCallback: (() -> Unit)? = null

    // 进度红包出现
    private var onShowCallback: (() -> Unit)? = null

    /**
     * Views whose ViewPropertyAnimator resetView cancels. The set ignores repeated adds from
     * repeated taps or plays.
     */
    private val animatedViews = LinkedHashSet<View>()

    /**
     * Step counters shown as "progress/totalCount". progress is advanced by the sweep and compared
     * with totalCount to choose between the hint and the double dialog.
     */
    private var totalCount = 0
    private var progress = 0

    /**
     * Kept so that the next playRewardAnimation or resetView can cancel a fade that is still
     * running.
     */
    private var textAnimator: AnimatorSet? = null
    private var pocketAnimator: AnimatorSet? = null
    /**
     * Pixel offset below rest from which the "+amount" row slides up.
     */
    private val translationDistance = DimenResolver.resolve(R.dimen.gz_dp_64).toFloat()
    /**
     * Bean from the last start(); read by the dialogs and by the display-text requests.
     */
    private var redpacketBean: ProgressRedpackBean? = null

    private val doubleItRedEnvelopeCirqueView: DoubleItRedEnvelopeCirqueView by lazy {
        findViewById(R.id.double_it_red_envelope_cirque_view)
    }
    private val tvCircle: TextView by lazy { findViewById(R.id.tv_circle) }
    private val tvNoFullTip: TextView by lazy {
        findViewById(R.id.tv_no_full_tip)
    }
    private val tvBalanceNum: TextView by lazy { findViewById(R.id.tv_balance_num) }
    private val tvBalanceAdd: TextView by lazy { findViewById(R.id.tv_balance_add) }
    private val llBalanceNum: View by lazy {
        findViewById(R.id.ll_balance_num)
    }
    private val llBalanceAddTip: View by lazy { findViewById(R.id.ll_balance_add_tip) }
    private val flAni: ViewGroup by lazy {
        findViewById(R.id.fl_ani)
    }
    private val ivBalanceNum: View by lazy { findViewById(R.id.iv_balance_num) }
    private val ivRedPocket: View by lazy { findViewById(R.id.iv_red_pocket) }
    private val tvNoFullTipArrow: View by lazy {
        findViewById(R.id.tv_no_full_tip_arrow)
    }
    private val ivFullTip: View by lazy { findViewById(R.id.iv_full_tip) }
    private val ivFullTipBg: View by lazy { findViewById(R.id.iv_full_tip_bg) }
    private val tvFullTip: TextView by lazy { findViewById(R.id.tv_full_tip) }
    private val tvBalanceNumUnit: TextView by lazy {
        findViewById(R.id.tv_balance_num_unit)
    }
    private val tvBalanceAddUnit: TextView by lazy {
        findViewById(R.id.tv_balance_add_unit)
    }

    /**
     * Holds only the pending 3 s hide of the not-full hint, so clearing it restarts that timer.
     */
    private val noFullTipHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val llBalanceNumHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Created on first tap and reused. Its runnables are set again on every tap, so they always
     * use the current redpacketBean.
     */
    private val doubleItRedEnvelopeViewDialog: DoubleItRedEnvelopeViewDialog by lazy {
        DoubleItRedEnvelopeViewDialog(context)
    }
    private val doubleItSuccessRedEnvelopeViewDialog: DoubleItSuccessRedEnvelopeViewDialog by lazy {
        DoubleItSuccessRedEnvelopeViewDialog(context)
    }

    init {
        // Inflates the layout into this view, so the lazy findViewById lookups below resolve
        // against it.
        inflate(context, R.layout.gz_drama_view_doubleit_red_envelope, this)

        visibility = View.INVISIBLE
        // The full tip and the ring share one tap handler. clickDoubleView decides from progress
        // what a tap does.
        ivFullTip.setOnClickListener {
            clickDoubleView()
        }

        doubleItRedEnvelopeCirqueView.setOnClickListener {
            clickDoubleView()
        }

        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Adds a red-pocket ImageView to flAni and moves it from fromLocation to toLocation while
     * shrinking it to nothing. Each array is x, y, width, height, and x and y are used directly as
     * translations.
     */
    private fun flyRedPocket(
        fromLocation: IntArray,
        toLocation: IntArray,
        scale: Float,
        delay: Long,
    ) {
        val iv_red_pocket = ImageView(context)
        iv_red_pocket.scaleType = ImageView.ScaleType.FIT_XY
        iv_red_pocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
        // The flying image takes the source's width and height; only scale makes it smaller.
        flAni.addView(iv_red_pocket, FrameLayout.LayoutParams(fromLocation[2], fromLocation[3]))
        val fromY = fromLocation[1].toFloat()
        // The image scales about its centre, so the target is shifted by half the size difference
        // to line up centres. For example, heights 100 and 40 move the end y down by 30.
        val destY = toLocation[1].toFloat() - (fromLocation[3] - toLocation[3]) / 2.0f

        val fromX = fromLocation[0].toFloat()
        val destX = toLocation[0].toFloat() - (fromLocation[2] - toLocation[2]) / 2.0f

        AnimatorSet().apply {
            iv_red_pocket.translationY = fromY
            iv_red_pocket.translationX = fromX
            val pocket1 = ValueAnimator.ofFloat(fromY, destY).apply {
                interpolator = LinearInterpolator()
                duration = 500L
                addUpdateListener {
                    iv_red_pocket.translationY = it.animatedValue as Float
                }
            }
            val pocket2 = ValueAnimator.ofFloat(fromX, destX).apply {
                // The tension comes from the caller: 8.0 for sweep rewards, 1.0 for dialog
                // rewards, so the horizontal path overshoots more after a sweep step.
                interpolator = OvershootInterpolator(scale)
                duration = 500L
                addUpdateListener {
                    iv_red_pocket.translationX = it.animatedValue as Float
                }
            }
            // Shrinks from full size to zero over the same 500 ms, so the image is invisible on
            // arrival.
            val pocket3 = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                interpolator = LinearInterpolator()
                duration = 500L
                addUpdateListener {
                    iv_red_pocket.scaleX = it.animatedValue as Float
                    iv_red_pocket.scaleY = it.animatedValue as Float
                }
            }

            playTogether(pocket1, pocket2, pocket3)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                }
            })
            // Callers stagger several images by giving each a different start delay.
            startDelay = delay
            start()
        }
    }

    /**
     * Advances the display for the current progress. This reads progress after the sweep has
     * already incremented it, so progress must be at least 1 here.
     */
    @SuppressLint("")
    private fun showBalanceNum(progressInfo: ProgressRedpackBean.Progress?) {
        if (progressInfo != null) {
            // Only steps before the last fetch a reward; the last step is left to the double
            // dialog.
            if (progress < totalCount) //小于总次数刷新
            {
                DataCenter.instance.getBalanceInfo { balanceInfo ->
                    alpha = 0.60F

                    // The entry for the step just reached is at progress - 1. For example,
                    // progress 2 reads balanceList[1].
                    DataCenter.instance.dealShowBalance(progressInfo.balanceList[progress - 1].toString()) { s ->
                        val s1 = balanceInfo.showBalance
                        val s2 = s.toString()
                        val fromLocation = ViewRectHelper.instance.getWindowBounds(ivRedPocket)
                        playRewardAnimation(s1, s2, fromLocation, 8.0f)
                    }
                }
            }

            // Asks for the text tied to this progress value and hands it to onCloseCallback
            // whenever the reply arrives.
            if (redpacketBean != null) {
                DataCenter.instance
                    .requestDisplayText(
                        redpacketBean!!.redpackId,
                        progress,
                        0
                    ) { displayText: String? ->
                        onCloseCallback?.invoke(displayText)
                    }
            }
        }
        // These run even when progressInfo is null, so the counter and remaining count always
        // match the fields. With progress 3 of 5, the remaining count is 2.
        tvCircle.text = "$progress/$totalCount"
        tvNoFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (totalCount - progress) +
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Runs the host's video flow. Only a non-null amount opens the success dialog, whose close and
     * go actions both refresh the balance and animate the reward.
     */
    private fun startWatchVideo() {
        videoLoader?.invoke { addBalance ->
            if (addBalance != null) {
                // 成功弹框关闭后刷新余额并播放加钱动画
                fun doubleItSuccessRedEnvelopeViewDone(ivRedPocketPosition: IntArray?) {
                    // Posts MovieTicketEvent(1), matching the 0 posted when the double dialog
                    // opened.
                    EventBus.getDefault().post(MovieTicketEvent(1))
                    DataCenter.instance.getBalanceInfo { balanceInfo ->
                        val result = NumberUtils.subtractBigDecimal(balanceInfo.showBalance, addBalance).toString()
                        playRewardAnimation(result, addBalance, ivRedPocketPosition, 1.0f)
                    }
                    onSuccessCallback?.invoke()
                }

                doubleItSuccessRedEnvelopeViewDialog.setProgressRedpackBean(redpacketBean)
                // Close and go share one handler. Each passes the dialog's pocket position as the
                // start of the flying pockets.
                doubleItSuccessRedEnvelopeViewDialog.setCloseRunnable { doubleItSuccessRedEnvelopeViewDone(it) }

                doubleItSuccessRedEnvelopeViewDialog.setGoRunnable { doubleItSuccessRedEnvelopeViewDone(it) }
                onCompleteCallback?.invoke()
                doubleItSuccessRedEnvelopeViewDialog.show()
            }
        }
    }

    /**
     * A tap at full progress opens the double dialog with its three actions. Otherwise it flashes
     * the remaining-count hint and arrow.
     */
    private fun clickDoubleView() {
        if (progress == totalCount)//完整进行完毕的情况
        {
            alpha = 1.00F

            doubleItRedEnvelopeViewDialog.setProgressRedpackBean(redpacketBean)

            // Posts MovieTicketEvent(0) when the dialog opens; each exit path posts 1.
            EventBus.getDefault().post(MovieTicketEvent(0))

            doubleItRedEnvelopeViewDialog.setCloseRunnable {
                EventBus.getDefault().post(MovieTicketEvent(1))
                onWatchVideoCallback?.invoke(redpacketBean)
            }

            // Give-up asks DataCenter for the amount with progress -1. A non-null reply is
            // animated from balance minus that amount.
            doubleItRedEnvelopeViewDialog.setGiveUpRunnable { ivRedPocketPosition ->
                EventBus.getDefault().post(MovieTicketEvent(1))
                onGiveUpCallback?.invoke(redpacketBean)
                if (redpacketBean != null) {
                    DataCenter.instance.requestDisplayText(redpacketBean!!.redpackId, -1, 0) { s3 ->
                        s3?.let { addBalance ->
                            DataCenter.instance.getBalanceInfo {
                                val s1 = it.showBalance
                                val result = NumberUtils.subtractBigDecimal(s1, addBalance.toString()).toString()
                                playRewardAnimation(result, addBalance, ivRedPocketPosition, 1.0f)
                            }
                        }
                    }
                }
            }

            // Watch-video notifies the host first and then hands control to videoLoader through
            // startWatchVideo.
            doubleItRedEnvelopeViewDialog.setWatchVideoRunnable {
                onFullTipCallback?.invoke(redpacketBean)
                startWatchVideo()
            }

            onStartCallback?.invoke(redpacketBean)
            doubleItRedEnvelopeViewDialog.show()
        } else {
            alpha = 1.00F

            // Removing the pending hide first means repeated taps extend the display to 3 s after
            // the latest tap.
            noFullTipHandler.removeCallbacksAndMessages(null)

            animatedViews.add(tvNoFullTip)
            // Cancelling the earlier fade before resetting alpha keeps a running fade-out from
            // overriding the new fade-in.
            tvNoFullTip.run {
                animate().cancel()
                alpha = 0f
                visibility = VISIBLE
                animate().setDuration(300L).alpha(1f).start()
            }

            animatedViews.add(tvNoFullTipArrow)
            tvNoFullTipArrow.run {
                animate().cancel()
                alpha = 0f
                visibility = VISIBLE
                animate().setDuration(300L).alpha(1f).start()
            }

            // After 3 s both hint views fade out and the whole view dims back to 0.6 alpha.
            noFullTipHandler.postDelayed(
                {
                    tvNoFullTip.animate().setDuration(300L).alpha(0f).start()

                    tvNoFullTipArrow.animate().setDuration(300L).alpha(0.0f).start()

                    alpha = 0.60F
                },
                3000L // 弹出tips 停留的时长
            )
        }
    }

    /**
     * Pause and resume the ring's sweep without resetting it; cancelSweep in resetView stops it.
     */
    fun startCirqueAnimation() {
        doubleItRedEnvelopeCirqueView.resumeSweep()
    }

    fun stopCirqueAnimation() {
        doubleItRedEnvelopeCirqueView.pauseSweep()
    }

    // 重置 view
    fun resetView() {
        // 动画取消
        animatedViews.forEach { view -> view.animate()?.cancel() }
        // Cancels property animations, both stored animator sets, the flying pockets in flAni, the
        // sweep and the handler callbacks before the callbacks are dropped.
        animatedViews.clear()
        textAnimator?.cancel()
        pocketAnimator?.cancel()
        flAni.removeAllViews()
        doubleItRedEnvelopeCirqueView.cancelSweep()
        noFullTipHandler.removeCallbacksAndMessages(null)
        llBalanceNumHandler.removeCallbacksAndMessages(null)

        // 回调取消
        onFullTipCallback = null
        // Event callbacks are cleared here, but videoLoader is kept. Callers must set the
        // callbacks again before the next start.
        onWatchVideoCallback = null
        onCompleteCallback = null
        onGiveUpCallback = null
        onCloseCallback = null
        onAnimationDoneCallback = null
        onDismissCallback = null
        onSuccessCallback = null
        onStartCallback = null
        onShowCallback = null
    }

    // 测试流程
    fun test() {
        // Shows the view and runs the sweep with fixed arguments; its first lambda only reveals
        // the counter and its second does nothing.
        visibility = VISIBLE
        doubleItRedEnvelopeCirqueView.runSweep(
            3,
            1_000,
            {
                tvCircle.visibility = VISIBLE
            },
            {}
        )
    }

    /**
     * Entry point used by bindRedpacket. Nothing beyond showing the pocket and ring happens unless
     * status is 0 and progressInfo is present.
     */
    @SuppressLint("")
    fun start(redpacketBean: ProgressRedpackBean?) {
        this.redpacketBean = redpacketBean
        ivRedPocket.visibility = VISIBLE
        doubleItRedEnvelopeCirqueView.visibility = VISIBLE
        if (this.redpacketBean?.status == 0) {
            // Returns after the pocket and ring were made visible but while the view itself may
            // still be INVISIBLE.
            val progressInfo = this.redpacketBean?.progressInfo ?: return
            visibility = VISIBLE
            onShowCallback?.invoke()
            totalCount = progressInfo.total
            progress = progressInfo.progress
            tvCircle.text = "$progress/$totalCount"
            tvNoFullTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (totalCount - progress) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvCircle.visibility = View.VISIBLE
            // Hides the full-tip group at zero alpha so the finish handler can fade it in from 0.
            ivFullTip.alpha = 0.0f
            ivFullTipBg.alpha = 0.0f
            tvFullTip.alpha = 0.0f
            ivFullTip.visibility = View.INVISIBLE
            ivFullTipBg.visibility = View.INVISIBLE
            tvFullTip.visibility = View.INVISIBLE
            // Passes totalCount - progress - 1; for total 5 and progress 2 this is 2. The first
            // lambda advances progress by one per call, and the second lambda completes the run.
            doubleItRedEnvelopeCirqueView.runSweep(progressInfo.sweepCount, totalCount - progress - 1, {
                progress++
                showBalanceNum(progressInfo)
                tvCircle.visibility = VISIBLE
            }, {
                // If the step lambdas did not reach totalCount, progress jumps there so
                // clickDoubleView treats the badge as full.
                if (progress != totalCount) {
                    progress = totalCount
                    showBalanceNum(progressInfo)
                }
                alpha = 1.00F
                // Brightens the view for 15 s and then dims it. This post goes through MainThread,
                // so resetView does not remove it.
                MainThread.postDelayed(
                    { alpha = 0.60F },
                    15000L
                )
                tvCircle.visibility = View.INVISIBLE
                tvNoFullTip.visibility = View.INVISIBLE
                ivFullTip.alpha = 0f
                ivFullTipBg.alpha = 0f
                tvFullTip.alpha = 0f
                ivFullTip.visibility = View.VISIBLE
                ivFullTipBg.visibility = View.VISIBLE
                tvFullTip.visibility = View.VISIBLE
                // The full-tip badge joins animatedViews so reset can cancel its fade.
                animatedViews.add(ivFullTip)
                ivFullTip.animate().setDuration(300L).alpha(1f).start()
                tvFullTip.animate().setDuration(300L).alpha(1f).start()
                ivFullTipBg.animate().setDuration(300L).alpha(1f).start()
            })
        }
    }

    /**
     * Shows s as the balance and "+s1" as the gain. It fades the balance row in and out, slides
     * the gain row up, and when both window positions are known flies three pockets to the balance
     * icon while counting the text up from s to s + s1.
     */
    fun playRewardAnimation(s: String, s1: String, fromLocation: IntArray?, scale: Float) {
        tvBalanceNum.text = s
        tvBalanceAdd.text = "+$s1"
        animatedViews.add(llBalanceNum)

        // Cancelling before reuse keeps two fades from fighting over the row's alpha.
        textAnimator?.cancel()
        llBalanceNum.alpha = 0f
        llBalanceNum.visibility = View.VISIBLE
        AnimatorSet().apply {
            val tipAniA = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 150L
                addUpdateListener {
                    llBalanceNum.alpha = it.animatedValue as Float
                }
            }
            // Both fades play together, but this one waits 1150 ms, so the row is fully shown for
            // about 1 s before it fades out.
            val tipAniB = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                startDelay = 1150L
                duration = 150
                addUpdateListener {
                    llBalanceNum.alpha = it.animatedValue as Float
                }
            }
            playTogether(tipAniA, tipAniB)
            textAnimator = this
            start()
        }

        // Starts the gain row transparent and offset by translationDistance. The 400 ms start
        // delay lets the balance row appear first.
        pocketAnimator?.cancel()
        llBalanceAddTip.alpha = 0f
        llBalanceAddTip.visibility = View.VISIBLE
        llBalanceAddTip.translationY = translationDistance
        AnimatorSet().apply {
            val pocket1 = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                interpolator = LinearInterpolator()
                duration = 100L
                addUpdateListener {
                    llBalanceAddTip.alpha = it.animatedValue as Float
                }
            }
            val pocket2 = ValueAnimator.ofFloat(translationDistance, 0.0f).apply {
                interpolator = LinearInterpolator()
                duration = 1_000L
                addUpdateListener {
                    llBalanceAddTip.translationY = it.animatedValue as Float
                }
            }
            val pocket3 = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                interpolator = LinearInterpolator()
                duration = 100L
                addUpdateListener {
                    llBalanceAddTip.alpha = it.animatedValue as Float
                }
            }
            // Fade in 100 ms, rise 1000 ms, fade out 100 ms, one after another.
            playSequentially(pocket1, pocket2, pocket3)
            startDelay = 400L
            pocketAnimator = this
            start()
        }

        // Target is the balance icon. Old pockets are removed first so only the new flight is on
        // screen.
        val s_toLocation = ViewRectHelper.instance.getWindowBounds(ivBalanceNum)
        flAni.removeAllViews()
        // Without both positions, no pockets fly and the balance text stays at s.
        if (fromLocation != null && s_toLocation != null) {
            flyRedPocket(fromLocation, s_toLocation, scale, 0L)
            // Three pockets 100 ms apart give a trailing stream.
            flyRedPocket(fromLocation, s_toLocation, scale, 100L)
            flyRedPocket(fromLocation, s_toLocation, scale, 200L)

            AnimatorSet().apply {
                // Pulses the icon 1 → 1.2 → 1. repeatCount 1 plays it twice, 200 ms in all,
                // matching the count-up.
                val animator1 = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    duration = 100L
                    addUpdateListener {
                        ivBalanceNum.scaleX = it.animatedValue as Float
                        ivBalanceNum.scaleY = it.animatedValue as Float
                    }
                }

                val animator2 = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 200L
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                        }
                    })
                    addUpdateListener {
                        // Each frame shows s plus s1 times the animated fraction, so the text
                        // moves from s toward s + s1 over 200 ms.
                        var s4 = NumberUtils.addFormatted(
                            s,
                            NumberUtils.multiplyBigDecimal(s1, it.animatedValue.toString()).toString()
                        )

                        // 需要拼0的话，动画运行时格式化所有小数位
                        if (s.toString().length - s4.length > 0) {
                            // Keeps the text the same length as s. If addFormatted returns "12.6"
                            // for an s of "12.50", one "0" is appended to give "12.60".
                            for (i in 0 until s.toString().length - s4.length) {
                                s4 += "0"
                            }
                        } else {
                            // A longer result is cut to s's length; for example "12.650" becomes
                            // "12.65".
                            s4 = s4.substring(0, s.length)
                        }
                        tvBalanceNum.text = s4
                    }
                }
                playTogether(animator1, animator2)
                startDelay = 500L
                start()
            }
        }
    }

    /**
     * The public var already generates a JVM setter named setOnSuccessCallback, so this function
     * needs another JVM name to avoid a clash. The same applies to the setters below.
     */
    @JvmName("setOnSuccessCallbackFun")
    fun setOnSuccessCallback(onSuccessCallback: (() -> Unit)?) {
        this.onSuccessCallback = onSuccessCallback
    }

    @JvmName("setVideoLoaderFun")
    fun setVideoLoader(videoLoader: (((String?) -> Unit) -> Unit)?) {
        this.videoLoader = videoLoader
    }

    @JvmName("setOnFullTipCallbackFun")
    fun setOnFullTipCallback(onFullTipCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onFullTipCallback = onFullTipCallback
    }

    @JvmName("setOnStartCallbackFun")
    fun setOnStartCallback(onStartCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onStartCallback = onStartCallback
    }

    @JvmName("setOnGiveUpCallbackFun")
    fun setOnGiveUpCallback(onGiveUpCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onGiveUpCallback = onGiveUpCallback
    }

    @JvmName("setOnCompleteCallbackFun")
    fun setOnCompleteCallback(onCompleteCallback: (() -> Unit)?) {
        this.onCompleteCallback = onCompleteCallback
    }

    @JvmName("setOnAnimationDoneCallbackFun")
    fun setOnAnimationDoneCallback(onAnimationDoneCallback: (() -> Unit)?) {
        this.onAnimationDoneCallback = onAnimationDoneCallback
    }

    @JvmName("setOnDismissCallbackFun")
    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    @JvmName("setOnCloseCallbackFun")
    fun setOnCloseCallback(onCloseCallback: ((String?) -> Unit)?) {
        this.onCloseCallback = onCloseCallback
    }

    fun setOnShowCallback(onShowCallback: () -> Unit) {
        this.onShowCallback = onShowCallback
    }

    /**
     * Non-null alias for start().
     */
    fun bindRedpacket(redpacketBean: ProgressRedpackBean) {
        start(redpacketBean)
    }
}
