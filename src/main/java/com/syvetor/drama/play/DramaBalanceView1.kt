/*
 * Shows two counters with icons and, after a reward, animates them. Each counter fades in, its
 * number text is recomputed every frame from the start value, the award and the animation
 * fraction, its icon pulses, and a "+amount" tip rises beside it, while small icons fly from given
 * screen spots into the counters. showSuccessMovieTicketAni, reached through show, asks
 * OperateModeUtil for the mode and fills the texts and icons for that mode. It then runs
 * playAddAnimation for each counter with a positive award and launches three staggered waves of
 * flying icons into flAni. Every running AnimatorSet is kept in animatorSets, keyed by the view it
 * drives, so a new run on that view cancels the old one and detaching cancels them all.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.util.OperateModeUtil
import unnamed.IDramaBalanceView

import unnamed.MovieTicketBalance
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.ViewRectHelper

class DramaBalanceView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDramaBalanceView {
    /**
     * 64 dp converted to pixels with the system display density and used as the start offset of
     * the rising tip; at density 3 this is 192 px.
     */
    private val dp64: Float by lazy {
        64 * Resources.getSystem().displayMetrics.density
    }

    /**
     * Holds the latest AnimatorSet started for each counter row or tip view; playAddAnimation
     * cancels an entry before replacing it each time it drives the same view again.
     */
    private val animatorSets = HashMap<View, AnimatorSet>()

    /**
     * Each view lookup is lazy: it runs findViewById on first use and keeps that result, so the
     * first use must come after the inflate in init.
     */
    private val llTicketNum: ViewGroup by lazy { findViewById<ViewGroup>(R.id.ll_ticket_num) }

    private val ivTicketNum: ImageView by lazy { findViewById<ImageView>(R.id.iv_ticket_num) }

    private val tvTicketNum: TextView by lazy { findViewById<TextView>(R.id.tv_ticket_num) }

    private val tvTicketNumUnit: TextView by lazy { findViewById<TextView>(R.id.tv_ticket_num_unit) }

    private val llBalanceNum: ViewGroup by lazy { findViewById<ViewGroup>(R.id.ll_balance_num) }

    private val llBalanceAddTip: View by lazy { findViewById<View>(R.id.ll_balance_add_tip) }

    private val llExpAddTip: View by lazy { findViewById<View>(R.id.ll_exp_add_tip) }

    private val ivExpAdd: ImageView by lazy { findViewById<ImageView>(R.id.iv_exp_add) }

    private val tvExpAdd: TextView by lazy { findViewById<TextView>(R.id.tv_exp_add) }

    private val tvExpAddUnit: TextView by lazy { findViewById<TextView>(R.id.tv_exp_add_unit) }

    private val tvBalanceAddUnit: TextView by lazy { findViewById<TextView>(R.id.tv_balance_add_unit) }

    private val ivBalanceAdd: ImageView by lazy { findViewById<ImageView>(R.id.iv_balance_add) }

    private val ivBalanceNum: ImageView by lazy { findViewById<ImageView>(R.id.iv_balance_num) }

    private val tvBalanceNum: TextView by lazy { findViewById<TextView>(R.id.tv_balance_num) }

    private val tvBalanceNumUnit: TextView by lazy { findViewById<TextView>(R.id.tv_balance_num_unit) }

    private val tvBalanceAdd: TextView by lazy { findViewById<TextView>(R.id.tv_balance_add) }

    /**
     * Inflates the layout into this view before any lazy view is read, then sets the four unit
     * labels.
     */
    init {
        inflate(context, R.layout.gz_drama_balance_1, this)
        tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvExpAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Animates one counter: num is the row faded in and out, icon is the part pulsed, numTv shows
     * the changing count with numUnitStr appended, and tipView, when given, is the tip that floats
     * up. On one shared clock the row fades in over 0-150 ms, the text updates over 0-200 ms, the
     * icon pulses at 500-700 ms and the row fades out at 1800-1950 ms; the tip runs from 400 to
     * 1600 ms.
     */
    private fun playAddAnimation(
        num: View,
        icon: View,
        numTv: TextView,
        oriNumStr: String,
        addNumStr: String,
        tipView: View?,
        numUnitStr: String,
    ) {
        // Cancel the previous set on this row first, otherwise two sets would write alpha and text
        // to the same views at once.
        val numSet = animatorSets[num]
        numSet?.cancel()
        val animatorSet1 = AnimatorSet()
        num.visibility = View.VISIBLE
        val numShow = ValueAnimator.ofFloat(0f, 1f)
        numShow.interpolator = LinearInterpolator()
        numShow.duration = 150
        numShow.addUpdateListener { animation ->
            val `val` = animation.animatedValue as Float
            num.alpha = `val`
        }
        // Going 1 to 1.2 to 1 with repeatCount 1 plays the pulse twice at 100 ms each, so the icon
        // bounces twice starting at 500 ms.
        val numZoom = ValueAnimator.ofFloat(1f, 1.2f, 1f)
        numZoom.interpolator = LinearInterpolator()
        numZoom.repeatCount = 1
        numZoom.startDelay = 500
        numZoom.duration = 100
        numZoom.addUpdateListener { animation ->
            val `val` = animation.animatedValue as Float
            icon.scaleX = `val`
            icon.scaleY = `val`
        }
        // On each frame the fraction 0..1 is passed with addNumStr to
        // NumberUtils.multiplyToBigDecimal, and that result goes with oriNumStr to
        // NumberUtils.addFormatted. BalanceTextListener is also registered for this animator's
        // start and end events.
        val numAddAni = ValueAnimator.ofFloat(0f, 1f)
        numAddAni.interpolator = LinearInterpolator()
        numAddAni.duration = 200
        numAddAni.addListener(BalanceTextListener(oriNumStr, addNumStr, numTv, numUnitStr))
        numAddAni.addUpdateListener { animation ->
            val `val` = animation.animatedValue.toString()
            var str =NumberUtils.addFormatted(oriNumStr, NumberUtils.multiplyToBigDecimal(addNumStr, `val`).toString())
            // keep the shown number at the original text's decimal places
            val places = oriNumStr.length - str.length
            // If the result is shorter than the original text it is padded with zeros, e.g.
            // original "12.50" and result "12.6" give places 1 and "12.60"; otherwise
            // BalanceTextListener.cutToDecimalsOf shapes it against the original.
            if (places > 0) {
                for (i in 0 until places) {
                    str = "$str" + "0"
                }

            } else {
                str = BalanceTextListener.cutToDecimalsOf(str, oriNumStr)
            }
            // The unit is appended after padding or trimming, so it does not count toward the
            // length compared above.
            str+= numUnitStr
            numTv.text = str
        }
        // Starts after 1800 ms and takes alpha from 1 to 0, leaving the row transparent but still
        // VISIBLE.
        val numHide = ValueAnimator.ofFloat(1f, 0f)
        numHide.interpolator = LinearInterpolator()
        numHide.startDelay = 1800
        numHide.duration = 150
        numHide.addUpdateListener { animation ->
            val `val` = animation.animatedValue as Float
            num.alpha = `val`
        }
        // All four animators start together and their startDelay values set the order, so the set
        // ends when the fade-out ends at 1950 ms.
        animatorSet1.playTogether(numShow, numZoom, numAddAni, numHide)
        animatorSets[num] = animatorSet1
        animatorSet1.start()
        // The tip is made transparent and pushed 64 dp down before the delayed set begins, so it
        // does not show at its resting spot during the 400 ms wait.
        if (tipView != null) {
            tipView.alpha = 0f
            tipView.visibility = VISIBLE
            tipView.translationY = dp64.toFloat()
            // Same per-view cancel as for the row, so a repeated call restarts the tip instead of
            // running two sets on it.
            val tipSet = animatorSets[tipView]
            tipSet?.cancel()
            val animatorSet2 = AnimatorSet()
            val tipAnimatorShow = ValueAnimator.ofFloat(0f, 1f)
            tipAnimatorShow.interpolator = LinearInterpolator()
            tipAnimatorShow.duration = 100
            tipAnimatorShow.addUpdateListener { animation ->
                val `val` = animation.animatedValue as Float
                tipView.alpha = `val`
            }
            val tipAnimatorMove = ValueAnimator.ofFloat(dp64.toFloat(), 0f)
            tipAnimatorMove.interpolator = LinearInterpolator()
            tipAnimatorMove.duration = 1000
            tipAnimatorMove.addUpdateListener { animation ->
                val `val` = animation.animatedValue as Float
                tipView.translationY = `val`
            }
            val tipAnimatorHide = ValueAnimator.ofFloat(1f, 0f)
            tipAnimatorHide.interpolator = LinearInterpolator()
            tipAnimatorHide.duration = 100
            tipAnimatorHide.addUpdateListener { animation ->
                val `val` = animation.animatedValue as Float
                tipView.alpha = `val`
            }
            // Played in order after a 400 ms delay: fade in for 100 ms, rise to translationY 0
            // over 1000 ms, then fade out for 100 ms.
            animatorSet2.playSequentially(tipAnimatorShow, tipAnimatorMove, tipAnimatorHide)
            animatorSet2.startDelay = 400
            animatorSets[tipView] = animatorSet2
            animatorSet2.start()
        }
    }

    fun reset() {

    }

    fun setDisplayed(displayed: Boolean) {

    }

    override fun refresh() {

    }

    /**
     * Fills both counters for the current mode from OperateModeUtil and starts the count for each
     * counter whose award is positive. It also flies icons from ivMoveTickectLocation and
     * ivRedPocketLocation toward the matching counter icons inside flAni. Each location array is
     * read as x, y, width, height, since [2] and [3] size the new views; a null array or a null
     * target skips that flying icon.
     */
    fun showSuccessMovieTicketAni(
        flAni: ViewGroup,
        ivMoveTickectLocation: IntArray?,
        ivRedPocketLocation: IntArray?,
        movieTicketBalanceBean: MovieTicketBalance,
    ) {
        // Adds one flying copy of each icon to flAni and animates it toward its target after
        // delay; target1 receives the ticket-style icon and target2 the red pocket icon.
        fun startIvMoveTickectBalanceAni(
            ivMoveTickectLocation: IntArray?,
            ivRedPocketLocation: IntArray?,
            target1: IntArray?,
            flAni: ViewGroup,
            target2: IntArray?,
            delay: Long,
        ) {
            if (ivMoveTickectLocation != null && target1 != null) {
                // The ticket-style icon's image depends on the mode, so this part is built inside
                // the mode callback.
                OperateModeUtil.getInstance().getOperateMode { mOperateMode ->
                    val ivMoveTickect = ImageView(context)
                    val params1 = LayoutParams(ivMoveTickectLocation[2], ivMoveTickectLocation[3])
                    ivMoveTickect.scaleType = ImageView.ScaleType.FIT_XY
                    if (mOperateMode == 4 || mOperateMode == 5)  {
                        ivMoveTickect.setImageResource(R.drawable.hh_drama_detail_exp)
                    } else {
                        ivMoveTickect.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                    }
                    flAni.addView(ivMoveTickect, params1)
                    val startIvMoveTickectX = ivMoveTickectLocation[0].toFloat()
                    // Aligns the icon's centre with the target's centre: with target x 100 and
                    // width 40 and a 60 px wide icon, the end x is 100 - (60 - 40) / 2 = 90.
                    val endIvMoveTickectX =
                        target1[0] - (ivMoveTickectLocation[2] - target1[2]) / 2f
                    val startIvMoveTickectY = ivMoveTickectLocation[1].toFloat()
                    val endIvMoveTickectY =
                        target1[1] - (ivMoveTickectLocation[3] - target1[3]) / 2f
                    // Position is set only through translation, so the window coordinates act as
                    // offsets from the view's laid-out spot in flAni.
                    ivMoveTickect.translationX = startIvMoveTickectX
                    ivMoveTickect.translationY = startIvMoveTickectY
                    val animatorSet = AnimatorSet()
                    // Overshoot on x and linear on y bend the path past the target horizontally
                    // before it settles, while the scale shrinks the icon to nothing over the same
                    // 800 ms.
                    val ivMoveTickxetXAnimator =
                        ValueAnimator.ofFloat(startIvMoveTickectX, endIvMoveTickectX)
                    ivMoveTickxetXAnimator.interpolator = OvershootInterpolator()
                    ivMoveTickxetXAnimator.duration = 800
                    ivMoveTickxetXAnimator.addUpdateListener { animation ->
                        val curX = animation.animatedValue as Float
                        ivMoveTickect.translationX = curX
                    }
                    val ivMoveTickxetYAnimator =
                        ValueAnimator.ofFloat(startIvMoveTickectY, endIvMoveTickectY)
                    ivMoveTickxetYAnimator.interpolator = LinearInterpolator()
                    ivMoveTickxetYAnimator.duration = 800
                    ivMoveTickxetYAnimator.addUpdateListener { animation ->
                        val curY = animation.animatedValue as Float
                        ivMoveTickect.translationY = curY
                    }
                    val ivMoveTickxetScaleAnimator = ValueAnimator.ofFloat(1f, 0f)
                    ivMoveTickxetScaleAnimator.interpolator = LinearInterpolator()
                    ivMoveTickxetScaleAnimator.duration = 800
                    ivMoveTickxetScaleAnimator.addUpdateListener { animation ->
                        val scale = animation.animatedValue as Float
                        ivMoveTickect.scaleX = scale
                        ivMoveTickect.scaleY = scale
                    }
                    animatorSet.playTogether(
                        ivMoveTickxetXAnimator,
                        ivMoveTickxetYAnimator,
                        ivMoveTickxetScaleAnimator
                    )
                    animatorSet.startDelay = delay
                    animatorSet.start()
                }
            }
            // Same flight with a 500 ms run, so at equal delay the red pocket lands before the
            // ticket-style icon.
            if (ivRedPocketLocation != null && target2 != null) {
                val ivRedPocket = ImageView(context)
                val params2 = LayoutParams(ivRedPocketLocation[2], ivRedPocketLocation[3])
                ivRedPocket.scaleType = ImageView.ScaleType.FIT_XY
                ivRedPocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                flAni.addView(ivRedPocket, params2)
                val startIvRedPocketX = ivRedPocketLocation[0].toFloat()
                // Centred the same way, e.g. target x 200 and width 50 with a 30 px icon give 200
                // - (30 - 50) / 2 = 210.
                val endIvRedPocketX =
                    target2[0] - (ivRedPocketLocation[2] - target2[2]) / 2f
                val startIvRedPocketY = ivRedPocketLocation[1].toFloat()
                val endIvRedPocketY =
                    target2[1] - (ivRedPocketLocation[3] - target2[3]) / 2f
                ivRedPocket.translationX = startIvRedPocketX
                ivRedPocket.translationY = startIvRedPocketY
                val animatorSet = AnimatorSet()
                val ivRedPocketXAnimator =
                    ValueAnimator.ofFloat(startIvRedPocketX, endIvRedPocketX)
                ivRedPocketXAnimator.interpolator = OvershootInterpolator()
                ivRedPocketXAnimator.duration = 500
                ivRedPocketXAnimator.addUpdateListener { animation ->
                    val curRedPocketX = animation.animatedValue as Float
                    ivRedPocket.translationX = curRedPocketX
                }
                val ivRedPocketYAnimator =
                    ValueAnimator.ofFloat(startIvRedPocketY, endIvRedPocketY)
                ivRedPocketYAnimator.interpolator = LinearInterpolator()
                ivRedPocketYAnimator.duration = 500
                ivRedPocketYAnimator.addUpdateListener { animation ->
                    val curRedPocketY1 = animation.animatedValue as Float
                    ivRedPocket.translationY = curRedPocketY1
                }
                val ivRedPocketScaleAnimator = ValueAnimator.ofFloat(1f, 0f)
                ivRedPocketScaleAnimator.interpolator = LinearInterpolator()
                ivRedPocketScaleAnimator.duration = 500
                ivRedPocketScaleAnimator.addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    ivRedPocket.scaleX = scale
                    ivRedPocket.scaleY = scale
                }
                animatorSet.playTogether(
                    ivRedPocketXAnimator,
                    ivRedPocketYAnimator,
                    ivRedPocketScaleAnimator
                )
                animatorSet.startDelay = delay
                animatorSet.start()
            }
        }

        // The two modes swap which row holds which value. In mode 4 or 5 the ticket row shows
        // token with the red pocket icon and the balance row shows experience; otherwise the
        // ticket row shows movie tickets and the balance row shows token.
        OperateModeUtil.getInstance().getOperateMode { mOperateMode ->
            var target1: IntArray? = null
            var target2: IntArray? = null
            // target1 is the row given the experience icon and target2 the row given the red
            // pocket icon, matching the images the flying icons use.
            if (mOperateMode == 4 || mOperateMode ==5) {
                target2 = ViewRectHelper.getWindowBounds(ivTicketNum)
                target1 = ViewRectHelper.getWindowBounds(ivBalanceNum)
                ivTicketNum.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                ivExpAdd.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                tvTicketNum.text = movieTicketBalanceBean.token.toString()
                tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                tvExpAdd.text = "+${movieTicketBalanceBean.avatarUrl}"
                tvExpAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ivBalanceNum.setImageResource(R.drawable.hh_drama_detail_exp)
                ivBalanceAdd.setImageResource(R.drawable.hh_drama_detail_exp)
                tvBalanceAdd.text = "+${movieTicketBalanceBean.awardExp.toString()}"
                tvBalanceAdd.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                // The row starts at the pre-award value: userExp 150 and awardExp 30 show 120, and
                // the count then adds 30.
                tvBalanceNum.text =
                    "${(movieTicketBalanceBean.userExp - movieTicketBalanceBean.awardExp).toString()}"
                tvBalanceNumUnit.text = ""
                tvBalanceAddUnit.text = ""
                if(movieTicketBalanceBean.awardExp > 0){
                    playAddAnimation(
                        llBalanceNum,
                        ivBalanceNum,
                        tvBalanceNum,
                        (movieTicketBalanceBean.userExp - movieTicketBalanceBean.awardExp).toString(),
                        movieTicketBalanceBean.awardExp.toString(),
                        llBalanceAddTip,
                        ""
                    )
                }else{
                    // No award for this row, so no icon flies to it.
                    target1 = null
                }
                if(movieTicketBalanceBean.awardBalance > 0){
                    // Runs only when awardBalance is positive; the start value is token minus
                    // avatarUrl through NumberUtils.formatDouble, and the count adds avatarUrl.
                    val balance = NumberUtils.formatDouble(
                        NumberUtils.subtractToBigDecimal(movieTicketBalanceBean.token,movieTicketBalanceBean.avatarUrl).toDouble()
                    )
                    playAddAnimation(
                        llTicketNum,
                        ivTicketNum,
                        tvTicketNum,
                        balance,
                        movieTicketBalanceBean.avatarUrl,
                        llExpAddTip,
                        ""
                    )
                }else{
                    target2 = null
                }
            } else {
                // Targets are swapped relative to the branch above: target1 is now the ticket row
                // and target2 the balance row, again matching the icon each receives.
                target1 = ViewRectHelper.getWindowBounds(ivTicketNum)
                target2 = ViewRectHelper.getWindowBounds(ivBalanceNum)
                tvBalanceNum.text = movieTicketBalanceBean.token.toString()
                tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                tvBalanceAdd.text = "+${movieTicketBalanceBean.avatarUrl}"
                tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                tvBalanceAdd.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                ivBalanceNum.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                ivTicketNum.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                ivExpAdd.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                tvExpAdd.text = "+${movieTicketBalanceBean.awardMovieTicket}"
                tvExpAddUnit.visibility = View.VISIBLE
                // Pre-award ticket count: currMovieTicket 8 and awardMovieTicket 3 show 5, and the
                // count then adds 3.
                tvTicketNum.text =
                    "${(movieTicketBalanceBean.currMovieTicket - movieTicketBalanceBean.awardMovieTicket).toString()}"
                tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if(movieTicketBalanceBean.awardMovieTicket > 0){
                    playAddAnimation(
                        llTicketNum,
                        ivTicketNum,
                        tvTicketNum,
                        (movieTicketBalanceBean.currMovieTicket - movieTicketBalanceBean.awardMovieTicket).toString(),
                        movieTicketBalanceBean.awardMovieTicket.toString(),
                        llExpAddTip,
                        ""
                    )
                }else{
                    target1 = null
                }
                if(movieTicketBalanceBean.awardBalance > 0){
                    // Same start value rule as in the other mode, but here it drives the balance
                    // row.
                    val balance = NumberUtils.formatDouble(
                        NumberUtils.subtractToBigDecimal(movieTicketBalanceBean.token,movieTicketBalanceBean.avatarUrl).toDouble()
                    )
                    playAddAnimation(
                        llBalanceNum,
                        ivBalanceNum,
                        tvBalanceNum,
                        balance,
                        movieTicketBalanceBean.avatarUrl,
                        llBalanceAddTip,
                        ""
                    )
                }else{
                    target2 = null
                }

            }
            // Clears icons left from an earlier call before adding new ones.
            flAni.removeAllViews()
            // Three waves 100 ms apart each add their own copies, so up to three of each icon fly
            // in a short trail.
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation,target1,flAni,target2,0)
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation,target1,flAni,target2,100)
            startIvMoveTickectBalanceAni(ivMoveTickectLocation, ivRedPocketLocation,target1,flAni,target2,200)
        }
    }

    /**
     * Cancels every stored set so no update listener keeps writing to these views after detach;
     * the map entries themselves stay.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for ((key) in animatorSets) {
            animatorSets[key]!!.cancel()
        }
    }

    /**
     * Interface entry point that forwards to reset.
     */
    override fun release() {
        reset()
    }

    /**
     * Forwards the login flag to setDisplayed.
     */
    override fun setLoggedIn(isLogin: Boolean) {
        setDisplayed(isLogin)
    }

    /**
     * Passes rounds as the ticket-style icon's start, col as the red pocket's start and callback
     * as the balance data to showSuccessMovieTicketAni.
     */
    override fun show(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        showSuccessMovieTicketAni(targetParent, rounds, col, callback)
    }
}
