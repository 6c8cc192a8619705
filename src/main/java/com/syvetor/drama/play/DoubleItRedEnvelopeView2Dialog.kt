/*
 * Shows a non-cancelable dialog with a spinning red envelope and an added-balance line, and
 * reports the user's choice to the caller through two callbacks. The caller sets addBalance and
 * the callbacks before the dialog starts. onStart copies the amount into the views and starts the
 * rotation, and onStop cancels it. Both buttons dismiss the dialog, run their callback, then
 * report the click to Sensors Data tracking.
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
import unnamed.StringDecoder

class DoubleItRedEnvelopeView2Dialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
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

    var watchVideoRunnable: (() -> Unit)? = null

    //点击关闭的回调
    var closeRunnable: (() -> Unit)? = null
    /**
     * Read only in onStart, so a change made while the dialog is showing appears at the next
     * start; null leaves the layout's own texts in place.
     */
    var addBalance: String? = null
    private var animator: ValueAnimator? = null

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope2_dialog
    }

    override fun init() {
        super.init()
        // Back presses and outside touches do not close the dialog, so the user leaves through the
        // two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val tvBalanceUnit = findViewById<TextView>(R.id.tv_balance_unit)
        tvBalanceUnit?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // The listener uses animatedFraction*360 rather than the animated value; with the linear
        // interpolator both agree, e.g. 2.5 s into the 10 s cycle gives fraction 0.25, so 90
        // degrees.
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
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        addBalance?.let {
            tvRedEnvelopeBottom?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvBalanceNum?.text = "+$it"
        }

        // The rotation starts on each start and is cancelled in onStop, so it does not run while
        // the dialog is stopped.
        animator?.start()
    }

    override fun onStop() {
        super.onStop()

        animator?.cancel()
    }

    /**
     * Kotlin already generates setAddBalance for the property, so this function needs another JVM
     * name to avoid a signature clash; Java callers see it as setAddBalanceFun.
     */
    @JvmName("setAddBalanceFun")
    fun setAddBalance(addBalance: String?) {
        this.addBalance = addBalance
    }

    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: (() -> Unit)?) {
        this.closeRunnable = closeRunnable
    }

    @JvmName("setWatchVideoRunnableFun")
    fun setWatchVideoRunnable(watchVideoRunnable: (() -> Unit)?) {
        this.watchVideoRunnable = watchVideoRunnable
    }
}
