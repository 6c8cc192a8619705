/*
 * Shows a reward dialog that pops its content in around a given rectangle, pulses the go button,
 * and passes the red packet's window bounds to a callback when the user closes or goes on. Callers
 * set the balance text and origin rectangle before the dialog starts, since onStart reads them,
 * and set the callbacks before any click. onStart keeps its two animator sets in fields so a later
 * onStart or onStop can cancel them. Both click handlers capture the packet's bounds first, then
 * dismiss, then invoke their callback.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import unnamed.StringDecoder
import unnamed.ViewRectHelper

class RadarRedPacketsBigViewDialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog) {
    private var clRootAni: AnimatorSet? = null
    var addBalance: String? = null
    private var ivGoAni: AnimatorSet? = null

    /**
     * Origin rectangle that onStart reads as left, top, width, height to place the scale pivot; it
     * needs at least four values, and while unset the pivot keeps the view's default.
     */
    private var xy: IntArray? = null
    fun xy(xy: IntArray) {
        this.xy = xy
    }

    // 红包位置
    private var ivRedPocketPosition: IntArray? = null

    /**
     * Invoked after dismissal with the bounds captured on click, which stay null if the red-packet
     * view is absent.
     */
    var closeRunnable: ((position: IntArray?) -> Unit)? = null
    var goRunnable: ((position: IntArray?) -> Unit)? = null

    /**
     * Each view is looked up on first access and may be null if the layout lacks that id, so every
     * use goes through a safe call.
     */
    private val clRoot: View? by lazy { findViewById<View>(R.id.cl_root) }
    private val ivGo: View? by lazy { findViewById<View>(R.id.iv_go) }
    private val ivRedPocket: View? by lazy { findViewById<View>(R.id.iv_red_pocket) }
    private val tvBalanceNum: TextView? by lazy { findViewById<TextView>(R.id.tv_balance_num) }

    private val tvTotalBalanceNum: TextView? by lazy { findViewById<TextView>(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc: TextView? by lazy { findViewById<TextView>(R.id.tv_total_balance_desc) }

    private val tvBalanceNumUnitRight: TextView? by lazy { findViewById<TextView>(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumDesc: TextView? by lazy { findViewById<TextView>(R.id.tv_balance_num_desc) }
    private val tvBalanceBottomDesc: TextView? by lazy { findViewById<TextView>(R.id.tv_balance_bottom_desc) }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_radar_red_packets_big_success_dialog
    }

    override fun getInAnimation(): AnimationSet? {
        return null
    }

    override fun getOutAnimation(): AnimationSet? {
        return null
    }

    override fun init() {
        super.init()
        // The dialog can then be left only through the close or go buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvBalanceNumUnitRight?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvBalanceNumDesc?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvBalanceBottomDesc?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val dialog = this
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            ivRedPocket?.let {
                ivRedPocketPosition = ViewRectHelper.getWindowBounds(it)
            }

            // Bounds are taken before the shrink, so they describe the packet at full size;
            // dismissal and the callback wait for the 300 ms shrink to zero to end.
            clRoot?.let {
                it.animate().setDuration(300).scaleX(0f).scaleY(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        dialog.dismissNoAnimation()
                        // The view's property animator is shared by later animate() calls, so the
                        // listener is cleared to keep this end callback from firing again.
                        it.animate().setListener(null)

                        closeRunnable?.invoke(ivRedPocketPosition)
                    }
                }).start()
            }
        }
        findViewById<View>(R.id.iv_go)?.setOnClickListener {
            ivRedPocket?.let {
                ivRedPocketPosition = ViewRectHelper.getWindowBounds(it)
            }

            // Unlike close, go dismisses at once with no animation, then hands over the captured
            // bounds.
            dialog.dismissNoAnimation()

            goRunnable?.invoke(ivRedPocketPosition)
        }
    }

    override fun onStart() {
        super.onStart()

        addBalance?.let {
            tvBalanceNum?.setText(it)
        }
        clRoot?.let {
            // Starting at zero scale hides the content until the pop-in animator runs.
            it.setScaleX(0f)
            it.setScaleY(0f)

            this.xy?.let { xy ->
                it.setPivotX(xy[0] + Math.abs(xy[2].toFloat()) / 2)
                it.setPivotY(xy[1] + Math.abs(xy[3].toFloat()) / 2)
            }

            // Cancelling an earlier set keeps a repeated onStart from leaving two animators
            // writing the same scale.
            if (clRootAni != null) {
                clRootAni?.cancel()
            }
            // Linear over 300 ms through three values, so scale climbs 0 to 1.2 in the first 150
            // ms and settles to 1 in the next 150 ms, an overshoot.
            val valueAnimator1 = ValueAnimator.ofFloat(0f, 1.2f, 1f)
            valueAnimator1.setInterpolator(LinearInterpolator())
            valueAnimator1.setDuration(300)
            valueAnimator1.addUpdateListener(AnimatorUpdateListener { it2 ->
                // 处理动画更新
                val animatedValue = it2.animatedValue as Float
                clRoot?.setScaleX(animatedValue)
                clRoot?.setScaleY(animatedValue)
            })

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(valueAnimator1)
            animatorSet.start()
            clRootAni = animatorSet
        }

        if (ivGoAni != null) {
            ivGoAni?.cancel()
        }
        val valueAnimator1 = ValueAnimator.ofFloat(0f, 1.2f, 1f)
        valueAnimator1.setInterpolator(LinearInterpolator())
        valueAnimator1.setDuration(300)
        valueAnimator1.addUpdateListener(AnimatorUpdateListener { it2 ->
            // 处理动画更新
            val animatedValue = it2.animatedValue as Float
            ivGo?.setScaleX(animatedValue)
            ivGo?.setScaleY(animatedValue)
        })

        // An endless 880 ms pulse from 1 to 1.2 and back, stopped only by cancelling ivGoAni.
        val valueAnimator2 = ValueAnimator.ofFloat(1f, 1.2f, 1f)
        valueAnimator2.setInterpolator(LinearInterpolator())
        valueAnimator2.setDuration(880)
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE)
        valueAnimator2.addUpdateListener(AnimatorUpdateListener { it2 ->
            // 处理动画更新
            val animatedValue = it2.animatedValue as Float
            ivGo?.setScaleX(animatedValue)
            ivGo?.setScaleY(animatedValue)
        })

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimator1, valueAnimator2)
        animatorSet.start()
        ivGoAni = animatorSet
    }

    /**
     * Cancelling here stops the infinite pulse once the dialog stops.
     */
    override fun onStop() {
        super.onStop()
        if (clRootAni != null) {
            clRootAni?.cancel()
        }
        if (ivGoAni != null) {
            ivGoAni?.cancel()
        }
    }

    /**
     * The var already generates a JVM setter named setAddBalance, so this function needs another
     * JVM name to avoid a clash; Java callers see it as setAddBalanceFun.
     */
    @JvmName("setAddBalanceFun")
    fun setAddBalance(addBalance: String?) {
        this.addBalance = addBalance
    }

    /**
     * Renamed for the same clash with the goRunnable property setter.
     */
    @JvmName("setGoRunnableFun")
    fun setGoRunnable(goRunnable: ((position: IntArray?) -> Unit)?) {
        this.goRunnable = goRunnable
    }

    /**
     * Renamed for the same clash with the closeRunnable property setter.
     */
    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: ((position: IntArray?) -> Unit)?) {
        this.closeRunnable = closeRunnable
    }
}
