/*
 * Shows a non-cancelable dialog with a spinning red envelope, the balance to be added and the
 * bean's amount, offering three exits: the bottom button, close and give up. The caller sets
 * progressRedpackBean and the callbacks before the dialog starts. onStart fills the texts from the
 * bean and starts the rotation, which onStop cancels. Each button dismisses the dialog, runs its
 * callback, then reports the click to Sensors Data. Give up also passes the red pocket icon's
 * window bounds.
 */
package com.syvetor.drama.play

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewRectHelper

class DoubleItRedEnvelopeViewDialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    private val ivRedPack: View? by lazy {
        findViewById<View>(R.id.iv_red_pack_ani);
    }
    private val ivRedPocket: View? by lazy {
        findViewById<View>(R.id.iv_red_pocket);
    }
    private val tvBalanceNum: TextView? by lazy {
        findViewById<TextView>(R.id.tv_balance_num);
    }
    private val tvRedEnvelopeBottom: TextView? by lazy {
        findViewById<TextView>(R.id.tv_red_envelope_bottom);
    }

    //领取进度
    var progressRedpackBean : ProgressRedpackBean? = null

    //点击红包底部按钮的回调
    var watchVideoRunnable: (() -> Unit)? = null

    //点击关闭的回调
    var closeRunnable: (() -> Unit)? = null

    //点击放弃的回调
    var giveUpRunnable: ((IntArray?) -> Unit)? = null

    private val tvGiveUup: TextView? by lazy {
        findViewById<TextView>(R.id.give_up);
    }

    private var animator: ValueAnimator? = null

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_dialog
    }

    override fun init() {
        super.init()
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val tvBalanceUnit = findViewById<TextView>(R.id.tv_balance_unit)
        tvBalanceUnit?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // This is the same view as tvGiveUup, so onStart replaces this text whenever the progress
        // values are non-empty.
        val giveUp = findViewById<TextView>(R.id.give_up)
        giveUp?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // The envelope turns once every 10 s without end, using fraction times 360 as the
        // rotation.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            duration = 10000
            addUpdateListener { valueAnimator ->
                val animationValue = valueAnimator.animatedFraction * 360
                ivRedPack?.rotation = animationValue
            }
        }

        findViewById<View>(R.id.red_envelope_bottom)?.setOnClickListener {
            dismiss()
            watchVideoRunnable?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<View>(R.id.iv_close)?.setOnClickListener{
            dismiss();
            closeRunnable?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // If the red pocket view is absent, ivRedPocketWindowLoc is null and the callback receives
        // that null.
        tvGiveUup?.setOnClickListener{
            // 关闭前记下红包图标在窗口中的位置，交给回调
            val ivRedPocketWindowLoc = ivRedPocket?.let {
                ViewRectHelper.instance.getWindowBounds(it)
            };

            dismiss();
            giveUpRunnable?.invoke(ivRedPocketWindowLoc)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        progressRedpackBean?.run {
            val value = progress.values
            if (value != null && !value.isEmpty()) {
                // The last entry is taken as the balance to add, e.g. values [0.3, 0.8] gives 0.8,
                // shown as "+" plus its formatted text. Null or empty values leave the number and
                // give-up texts as set earlier.
                val addBalance = value.get(value.size - 1)
                val addBalanceStr = NumberUtils.formatDouble(addBalance)
                tvBalanceNum?.text = "+$addBalanceStr"
                tvGiveUup?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "${addBalanceStr}"

            }

            // This runs even when the values are empty, so the bottom text shows the bean's amount
            // whenever a bean is set.
            tvRedEnvelopeBottom?.let {
                val amountStr = NumberUtils.formatDouble(amount)
                it.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${amountStr}"

            }

        }

        animator?.start()
    }

    override fun onStop() {
        super.onStop()

        animator?.cancel()
    }

    /**
     * The property already has a generated setProgressRedpackBean, so this function takes another
     * JVM name to avoid a signature clash.
     */
    @JvmName("setProgressRedpackBeanFun")
    fun setProgressRedpackBean(progressRedpackBean: ProgressRedpackBean?) {
        this.progressRedpackBean = progressRedpackBean
    }

    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: (() -> Unit)?) {
        this.closeRunnable = closeRunnable
    }

    @JvmName("setGiveUpRunnableFun")
    fun setGiveUpRunnable(giveUpRunnable: ((IntArray?) -> Unit)?) {
        this.giveUpRunnable = giveUpRunnable
    }

    @JvmName("setWatchVideoRunnableFun")
    fun setWatchVideoRunnable(watchVideoRunnable: (() -> Unit)?) {
        this.watchVideoRunnable = watchVideoRunnable
    }
}
