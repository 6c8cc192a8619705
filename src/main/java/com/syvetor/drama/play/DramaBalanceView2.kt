/*
 * A FrameLayout that inflates the balance layout and shows the token balance, a ticket or level
 * count, the user's avatar and a withdrawal entry, and plays reward animations when a reward
 * arrives. refresh() fills these views from DataCenter and UserCenter and wires the avatar and
 * withdrawal clicks. show() and successMovieTicketAni() lead into showRewardAnimation. That method
 * writes the final numbers, pulses the counters through playRewardAnimation and launches three
 * staggered flying icons through startFlyAnimation into a container the caller supplies. Counter
 * and tip animator sets are kept in animatorMap so that a new run, a detach or release can cancel
 * them. showWithdrawHint builds the next withdrawal amount from one image per character and fades
 * the hint out 3 seconds after the last call.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.UserCenter
import com.syvetor.drama.util.OperateModeUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import unnamed.DeviceBrandChecker
import unnamed.DimenResolver
import unnamed.GlideRequestProvider
import unnamed.IDramaBalanceView
import unnamed.MovieTicketBalance
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.ViewRectHelper

//短剧余额组合
class DramaBalanceView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDramaBalanceView {

    /**
     * Keyed by the animated view, and holding only the latest set started for it, so
     * playRewardAnimation can cancel the previous set for the same view before replacing it. Only
     * counter and tip sets go in here; the flying icon animations are never stored.
     */
    private val animatorMap = HashMap<View, AnimatorSet>()

    /**
     * Each view is found by id on first access and cached after that, so none may be touched
     * before init has inflated the layout.
     */
    private val ticketNumLayout by lazy { findViewById<ViewGroup>(R.id.ll_ticket_num) }
    private val ticketNumIcon by lazy { findViewById<ImageView>(R.id.iv_ticket_num) }
    private val ticketNumText by lazy { findViewById<TextView>(R.id.tv_ticket_num) }
    private val balanceNumLayout by lazy { findViewById<ViewGroup>(R.id.ll_balance_num) }
    private val balanceAddTipLayout by lazy { findViewById<View>(R.id.ll_balance_add_tip) }
    private val expAddTipLayout by lazy { findViewById<View>(R.id.ll_exp_add_tip) }
    private val expAddIcon by lazy { findViewById<ImageView>(R.id.iv_exp_add) }
    private val expAddText by lazy { findViewById<TextView>(R.id.tv_exp_add) }
    private val balanceAddUnitText by lazy { findViewById<TextView>(R.id.tv_balance_add_unit) }
    private val balanceAddIcon by lazy { findViewById<ImageView>(R.id.iv_balance_add) }
    private val balanceNumIcon by lazy { findViewById<ImageView>(R.id.iv_balance_num) }
    private val balanceNumText by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val balanceNumUnitText by lazy { findViewById<TextView>(R.id.tv_balance_num_unit) }
    private val balanceAddText by lazy { findViewById<TextView>(R.id.tv_balance_add) }
    private val userHeadIcon by lazy { findViewById<ImageView>(R.id.user_head_iv) }
    private val withdrawalsText by lazy { findViewById<TextView>(R.id.withdrawals) }

    private val ticketTitleText by lazy { findViewById<TextView>(R.id.tv_ticket_title) }
    private val nextWithdrawHintLeftText by lazy { findViewById<TextView>(R.id.tv_next_withdraw_hint_left) }
    private val nextWithdrawHintRightText by lazy { findViewById<TextView>(R.id.tv_next_withdraw_hint_right) }
    private val nextWithdrawHintLayout by lazy { findViewById<ViewGroup>(R.id.rl_next_withdraw_hint) }
    private val nextWithdrawHintMiddle by lazy { findViewById<LinearLayout>(R.id.ll_next_withdraw_hint_middle) }
    /**
     * Read once as a float and used both as the tip's reset translationY and as the start value of
     * its slide animator, so the reset position and the first frame match.
     */
    private val dp64 by lazy { DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_64).toFloat() }// The tip layout starts 64 dp lower and then animation is performed
    private val aniLeftView by lazy { findViewById<View>(R.id.iv_ani_left) }
    private val aniRightView by lazy { findViewById<View>(R.id.iv_ani_right) }

    /**
     * Sizes of the withdrawal hint images: a '.' gets pointWidthPx, every other character gets
     * digitWidthPx, and all of them are digitHeightPx tall. Unlike the lazy views, these are read
     * eagerly at construction.
     */
    private val pointWidthPx: Int = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_7)
    private val digitWidthPx: Int = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_14)
    private val digitHeightPx: Int = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_22)
    /**
     * Read only by onJumpClick. When false, a tap on withdrawals is still tracked but opens
     * nothing.
     */
    private var jumpEnabled: Boolean = true
    //true，不能点击头像唤起授权页
    private var hasNickname = false

    /**
     * Created on the first showWithdrawHint and reused afterwards, because removeCallbacks only
     * finds a pending hide when it gets the same Runnable instance.
     */
    private var hideRunnable: Runnable? = null

    init {
        // Inflation has to come first, because every lazy lookup below searches the inflated
        // children.
        View.inflate(context, R.layout.gz_drama_balance_2, this)

        // The row is set INVISIBLE rather than GONE for mode 5, so it keeps its space in the
        // layout. showRewardAnimation can make it visible again.
        OperateModeUtil.getInstance().getOperateMode { mode ->
            if (mode == 5) {
                ticketNumLayout.visibility = INVISIBLE
            } else {
                ticketNumLayout.visibility = VISIBLE
            }
        }
        // Unit and label texts come from decoded strings. refresh and showRewardAnimation set the
        // unit texts again later.
        balanceNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawalsText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitleText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        nextWithdrawHintLeftText.text= StringDecoder.decode(byteArrayOf(), byteArrayOf())
        nextWithdrawHintRightText.text= StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Starts three independent async fetches. Each callback writes only its own views, so the
     * results can land in any order. The click listeners are set again on every call and replace
     * the earlier ones.
     */
    override fun refresh() {
        DataCenter.getInstance().getTokenBalance { tokenBalance ->
            balanceNumText.text = tokenBalance.showBalance
            balanceNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // Only the second callback argument is used, and it is shown as its string form.
        DataCenter.getInstance().getMovieBalance { _, movie_balance ->
            ticketNumText.text = movie_balance.toString()
        }
        // A null user leaves hasNickname and the avatar as they were.
        UserCenter.getInstance().fetchUserInfo(true){ user ->
            if(user!=null){
                val nickname = user.nickName
                val headIcon = user.headImgUrl
                val headIconLocal = user.defaultHeadImgUrl
                // A null or empty nickname counts as unnamed: the default avatar is shown and
                // hasNickname becomes false, so an avatar tap leads to the login path in
                // onTicketClick. Otherwise headImgUrl is loaded, or defaultHeadImgUrl when that is
                // empty, with a circle crop.
                if (nickname.isNullOrEmpty()) {
                    hasNickname = false
                    userHeadIcon.setImageResource(R.drawable.drama_user_head_default_icon)
                } else {
                    hasNickname = true
                    GlideRequestProvider.instance.getRequestManager(userHeadIcon.context).load(if (headIcon.isNullOrEmpty()) headIconLocal else headIcon).apply(RequestOptions.bitmapTransform(
                        CircleCrop())).into(userHeadIcon)
                }
            }
        }
        // Both listeners hand this view and the tapped view to the instrumented handlers below.
        userHeadIcon.setOnClickListener {
            onTicketClick(this,it)
        }
        withdrawalsText.setOnClickListener {
            onJumpClick(this,it)
        }
    }

    /**
     * Controls whether onJumpClick opens the withdrawal screen.
     */
    fun setCanJump(canJump: Boolean) {
        this.jumpEnabled = canJump
    }

    fun successMovieTicketAni(
        viewGroup: ViewGroup,
        ticketStartLocation: IntArray?,
        balanceStartLocation: IntArray?,
        qqsDetailBean: MovieTicketBalance,
    ) {

        // The anchors are used only when both start locations are null and the bean marks a first
        // launch. aniRightView becomes the ticket start and aniLeftView the balance start. In
        // every other case the given locations pass through unchanged, nulls included, and a null
        // start skips that icon's flight.
        if (ticketStartLocation == null && balanceStartLocation == null && qqsDetailBean.isFirstLaunch) {
            // startFlyAnimation reads these arrays as x, y, width and height.
            val i = ViewRectHelper.getInstance().getWindowBounds(aniLeftView)
            val i1 = ViewRectHelper.getInstance().getWindowBounds(aniRightView)

            showRewardAnimation(viewGroup, i1, i, qqsDetailBean)

        } else
            showRewardAnimation(viewGroup, ticketStartLocation, balanceStartLocation, qqsDetailBean)
    }

    /**
     * The fly targets are the current window bounds of the ticket and balance icons. A reward of
     * zero sets the matching target to null, and a null target suppresses that flight. The method
     * then writes the final values, starts the counters, clears viewGroup and fires three waves of
     * flying icons.
     */
    private fun showRewardAnimation(
        viewGroup: ViewGroup,
        ticketStartLocation: IntArray?,
        balanceStartLocation: IntArray?,
        qqsDetailBean: MovieTicketBalance,
    ) {
        var ticketEndLocation: IntArray? = null
        var balanceEndLocation: IntArray? = null

        // If getWindowBounds returns null, the end location stays at its initial null.
        ticketEndLocation =
            ViewRectHelper.getInstance().getWindowBounds(ticketNumIcon) ?: ticketEndLocation
        balanceEndLocation =
            ViewRectHelper.getInstance().getWindowBounds(balanceNumIcon) ?: balanceEndLocation

        // The final token total is written first. The counter animation then rewrites the text,
        // counting up from the amount before the reward.
        balanceNumText.text = qqsDetailBean.token.toString()
        balanceNumUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The tip shows "+" followed by qqsDetailBean.avatarUrl, the same value that the balance
        // counter adds.
        balanceAddText.text = "+${qqsDetailBean.avatarUrl}"
        balanceAddUnitText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceAddText.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))

        balanceNumIcon.setImageResource(R.drawable.hh_drama_detail_red_pocket)
        // The ticket slot switches to the exp icon and to userLevel, replacing the ticket count
        // that refresh wrote.
        ticketNumIcon.setImageResource(R.drawable.hh_drama_detail_exp)
        expAddIcon.setImageResource(R.drawable.hh_drama_detail_exp)
        expAddText.text = "+${qqsDetailBean.awardExp}"
        ticketNumText.text = qqsDetailBean.userLevel.toString()

        if (qqsDetailBean.awardExp > 0) {
            // Forcing the row VISIBLE overrides the INVISIBLE that init may have set. The null
            // textView and empty origin make applyCountText do nothing, so only the icon pulse and
            // the exp tip play.
            ticketNumLayout.visibility = VISIBLE
            playRewardAnimation(
                ticketNumLayout,
                ticketNumIcon,
                null,
                "",
                qqsDetailBean.awardExp.toString(),
                expAddTipLayout,
                ""
            )
        } else {
            // With no exp reward, a null target skips the ticket flight.
            ticketEndLocation = null
        }

        if (qqsDetailBean.awardBalance > 0.0) {

            // The origin is token minus avatarUrl, so the counter runs from the balance before the
            // reward up to token.
            playRewardAnimation(
                balanceNumLayout,
                balanceNumIcon,
                balanceNumText,
                NumberUtils.formatDouble(NumberUtils.subtractToBigDecimal(qqsDetailBean.token,qqsDetailBean.avatarUrl).toDouble()),
                qqsDetailBean.avatarUrl,
                balanceAddTipLayout,
                ""
            )

        } else {
            balanceEndLocation = null
        }

        // Flying icons stay in viewGroup after their animations end, so clearing it here stops
        // them from piling up across rewards.
        viewGroup.removeAllViews()
        // The three calls use delays of 0, 100 and 200 ms, and each adds a new icon on every
        // active path, giving a trail of three icons per reward type.
        startFlyAnimation(
            ticketStartLocation,
            balanceStartLocation,
            ticketEndLocation,
            this,
            viewGroup,
            balanceEndLocation,
            0
        )
        startFlyAnimation(
            ticketStartLocation,
            balanceStartLocation,
            ticketEndLocation,
            this,
            viewGroup,
            balanceEndLocation,
            100
        )
        startFlyAnimation(
            ticketStartLocation,
            balanceStartLocation,
            ticketEndLocation,
            this,
            viewGroup,
            balanceEndLocation,
            200
        )

    }


    /**
     * A path runs only when both its start and its end are non-null. Each icon is created at the
     * start size and placed at the start x and y by translation. It then moves so that its centre
     * meets the end rectangle's centre while it shrinks to nothing. qqsDrawerDetailBean is used
     * only for its context.
     */
    private fun startFlyAnimation(
        ticketStartLocation: IntArray?,
        balanceStartLocation: IntArray?,
        ticketEndLocation: IntArray?,
        qqsDrawerDetailBean: DramaBalanceView2,
        viewGroup: ViewGroup,
        balanceEndLocation: IntArray?,
        startDelay: Long,
    ) {
        if (ticketStartLocation != null && ticketEndLocation != null) {
            // The ticket icon is built inside the mode callback: modes 4 and 5 use the exp
            // drawable and other modes the ticket drawable. Its start delay counts from when the
            // callback runs.
            OperateModeUtil.getInstance().getOperateMode { mode ->
                var lp: ViewGroup.LayoutParams
                val ivMove = ImageView(qqsDrawerDetailBean.context)
                lp = FrameLayout.LayoutParams(ticketStartLocation[2], ticketStartLocation[3])
                ivMove.scaleType = ImageView.ScaleType.FIT_XY
                if (mode == 4 || mode == 5) {
                    ivMove.setImageResource(R.drawable.hh_drama_detail_exp)
                } else {
                    ivMove.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                }
                viewGroup.addView(ivMove, lp)

                val tc = ticketStartLocation[0].toFloat()
                val ty = ticketStartLocation[1].toFloat()
                // This centres the start-sized icon on the target. For example, with a start width
                // of 100 and an end of width 40 at x 300, tx is 300 - 30 = 270, so the centre is
                // 270 + 50 = 320, the same as 300 + 20. The shrink pivots on the view centre by
                // default, so the centre stays on target.
                val tx =
                    ticketEndLocation[0] - (ticketStartLocation[2] - ticketEndLocation[2]) / 2f
                val tyy =
                    ticketEndLocation[1] - (ticketStartLocation[3] - ticketEndLocation[3]) / 2f

                ivMove.translationX = tc
                ivMove.translationY = ty

                val dIs = AnimatorSet()
                dIs.playTogether(
                    ValueAnimator.ofFloat(tc, tx).apply {
                        // Only X overshoots, with a strong tension of 20. Y and scale are linear,
                        // so over 800 ms the icon swings sideways past the target while it
                        // shrinks.
                        interpolator = OvershootInterpolator(20f)
                        duration = 800
                        addUpdateListener { valueAnimator ->
                            applyTranslationX(ivMove, valueAnimator)
                        }
                    },

                    ValueAnimator.ofFloat(ty, tyy)
                        .apply {
                            interpolator = LinearInterpolator()
                            duration = 800
                            addUpdateListener { valueAnimator ->
                                applyTranslationY(ivMove, valueAnimator)
                            }
                        },

                    ValueAnimator.ofFloat(1f, 0f)
                        .apply {
                            interpolator = LinearInterpolator()
                            duration = 800
                            addUpdateListener { valueAnimator ->
                                applyScaleXY(ivMove, valueAnimator)
                            }
                        }
                )
                //延迟时间
                dIs.startDelay = startDelay
                dIs.start()

            }
        }

        // The balance path does not wait for the mode callback. It starts at once and always uses
        // the red pocket drawable.
        if (balanceStartLocation != null && balanceEndLocation != null) {
            val ivMove = ImageView(qqsDrawerDetailBean.context)
            val lp: ViewGroup.LayoutParams =
                FrameLayout.LayoutParams(balanceStartLocation[2], balanceStartLocation[3])
            ivMove.scaleType = ImageView.ScaleType.FIT_XY
            ivMove.setImageResource(R.drawable.hh_drama_detail_red_pocket)
            viewGroup.addView(ivMove, lp)

            val bc = balanceStartLocation[0].toFloat()
            val by = balanceStartLocation[1].toFloat()
            val bx = balanceEndLocation[0] - (balanceStartLocation[2] - balanceEndLocation[2]) / 2f
            val byy = balanceEndLocation[1] - (balanceStartLocation[3] - balanceEndLocation[3]) / 2f

            ivMove.translationX = bc
            ivMove.translationY = by

            val dIs = AnimatorSet()
            dIs.playTogether(
                ValueAnimator.ofFloat(bc, bx).apply {
                    // A milder overshoot of tension 1 and a shorter 500 ms than the ticket flight.
                    interpolator = OvershootInterpolator(1f)
                    duration = 500
                    addUpdateListener { valueAnimator ->
                        applyTranslationX(ivMove, valueAnimator)
                    }
                },

                ValueAnimator.ofFloat(by, byy)
                    .apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        addUpdateListener { valueAnimator ->
                            applyTranslationY(ivMove, valueAnimator)
                        }
                    },

                ValueAnimator.ofFloat(1f, 0f)
                    .apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        addUpdateListener { valueAnimator ->
                            applyScaleXY(ivMove, valueAnimator)
                        }
                    }
            )
            //延迟时间
            dIs.startDelay = startDelay
            dIs.start()
        }
    }

    private fun playRewardAnimation(
        bgView: View,
        icon: View,
        textView: TextView?,
        originAmount: String,
        rewardAmount: String,
        balanceAddTipLayout: View?,
        prefix: String,
    ) {

        // Cancelling first stops two sets from driving the same icon and text at once when rewards
        // arrive quickly.
        animatorMap[bgView]?.cancel()
        AnimatorSet().also { animatorSet ->
            animatorSet.playTogether(

                ValueAnimator.ofFloat(1f, 1.2f, 1f).also { valueAnimator ->
                    __kn__@ run {
                        valueAnimator.interpolator = LinearInterpolator()
                        valueAnimator.repeatCount = 1
                        valueAnimator.startDelay = 500
                        valueAnimator.duration = 100
                        valueAnimator.addUpdateListener { valueAnimator ->
                            applyScalePulse(icon, valueAnimator)
                        }
                    }
                },
                ValueAnimator.ofFloat(0f, 1f).also { valueAnimator ->
                    __kn__@ run {
                        valueAnimator.interpolator = LinearInterpolator()
                        valueAnimator.duration = 200
                        valueAnimator.addListener(RewardAnimatorListener(originAmount, rewardAmount,textView,prefix))
                        valueAnimator.addUpdateListener { valueAnimator ->
                            applyCountText(originAmount, rewardAmount,textView,prefix, valueAnimator)
                        }
                    }
                }



            )

            // Stored before start so that the next call, a detach or release can cancel it.
            animatorMap[bgView] = animatorSet
            animatorSet.start()
        }

        if (balanceAddTipLayout != null) {
            //重置ui后再做动画
            balanceAddTipLayout.alpha = 0f
            balanceAddTipLayout.visibility = View.VISIBLE
            balanceAddTipLayout.translationY = dp64
            animatorMap[balanceAddTipLayout]?.cancel()
            AnimatorSet().also { animatorSet ->
                animatorSet.playSequentially(
                    ValueAnimator.ofFloat(0f, 1f).also { valueAnimator ->
                        __kn__@ run {
                            valueAnimator.interpolator = LinearInterpolator()
                            valueAnimator.duration = 100
                            valueAnimator.addUpdateListener { valueAnimator ->
                                applyAlphaFade(balanceAddTipLayout, valueAnimator)
                            }
                        }
                    },
                    ValueAnimator.ofFloat(dp64, 0f).also { valueAnimator ->
                        __kn__@ run {
                            valueAnimator.interpolator = LinearInterpolator()
                            valueAnimator.duration = 1000
                            valueAnimator.addUpdateListener { valueAnimator ->
                                applyTranslationYOffset(balanceAddTipLayout, valueAnimator)
                            }
                        }
                    },

                    ValueAnimator.ofFloat(1f, 0f).also { valueAnimator ->
                        __kn__@ run {
                            valueAnimator.interpolator = LinearInterpolator()
                            valueAnimator.duration = 100
                            valueAnimator.addUpdateListener { valueAnimator ->
                                applyAlpha(balanceAddTipLayout, valueAnimator)
                            }
                        }
                    }
                )
                // Fade in for 100 ms, slide for 1000 ms and fade out for 100 ms run in sequence
                // after this delay, so the tip is gone 1600 ms after start.
                animatorSet.startDelay = 400
                animatorMap[balanceAddTipLayout] = animatorSet
                animatorSet.start()
            }
        }

    }


    private fun applyScalePulse(bgView: View, valueAnimator: ValueAnimator) {
        // Scales both axes from one value, so the icon grows about its centre.
        bgView.scaleX = valueAnimator.animatedValue as Float
        bgView.scaleY = valueAnimator.animatedValue as Float
    }

    private fun applyCountText(
        originAmount: String,
        rewardAmount: String,
        textView: TextView?,
        prefix: String,
        valueAnimator: ValueAnimator
    ) {
        // An empty origin, as in the exp case, leaves the text untouched. Otherwise the method
        // adds rewardAmount times the progress to the origin, then forces the result to the
        // origin's length so the width does not jitter. With origin "12.20", a sum of "12.3"
        // becomes "12.30" and "12.345" becomes "12.34".
        if (!TextUtils.isEmpty(originAmount)) {

            var afterAmount = originAmount
            afterAmount = NumberUtils.addFormatted(originAmount, NumberUtils.multiplyBigDecimal(rewardAmount, valueAnimator.animatedValue.toString()).toString())
            val lackLength = originAmount.length - afterAmount.length
            if (lackLength > 0) {
                for (i in 1..lackLength) {
                    //补齐少的0
                    afterAmount += "0"
                }
            } else {
                afterAmount = afterAmount.substring(0, originAmount.length)
            }
            // Every caller in this class passes an empty prefix.
            textView?.text = afterAmount + prefix

        }
    }

    private fun applyAlphaFade(balanceAddTipLayout: View, valueAnimator: ValueAnimator) {
        balanceAddTipLayout.alpha = valueAnimator.animatedValue as Float
    }

    private fun applyTranslationY(bgView: ImageView, valueAnimator: ValueAnimator) {
        bgView.translationY = valueAnimator.animatedValue as Float
    }

    private fun applyTranslationX(bgView: ImageView, valueAnimator: ValueAnimator) {
        bgView.translationX = valueAnimator.animatedValue as Float
    }

    /**
     * Null data does nothing. Each call rebuilds the digit images, restarts the 3000 ms hide timer
     * and fades the hint in, so repeated calls keep it visible until 3 seconds after the last one.
     */
    fun showWithdrawHint() {
        DataCenter.getInstance().getNextWithdrawHint { data ->
            if (data != null) {
                nextWithdrawHintMiddle.removeAllViews()
                // For example, "12.5" makes four images: 1 and 2 at 14 dp, '.' at 7 dp and 5 at 14
                // dp, 49 dp in total.
                val chars = data.amount.toCharArray()
                for (c in chars) {
                    val imageView = ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            if (c == '.') pointWidthPx else digitWidthPx,
                            digitHeightPx
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(getDigitDrawable(c))
                    }
                    nextWithdrawHintMiddle.addView(imageView)
                }

                if (hideRunnable == null) {
                    hideRunnable = Runnable {
                        nextWithdrawHintLayout.animate().alpha(0f).setDuration(300).start()
                    }
                }
                // The hide is posted on nextWithdrawHintMiddle, so it must be removed from that
                // same view, with the same Runnable.
                nextWithdrawHintMiddle.removeCallbacks(hideRunnable)
                nextWithdrawHintMiddle.postDelayed(
                    hideRunnable,
                    3000
                )
                //新数据展示，重置透明度执行动画
                nextWithdrawHintLayout.animate().alpha(1f).setDuration(300).start()
            }
        }
    }

    /**
     * Any character other than a digit maps to the point drawable. Only '.' gets the narrow width,
     * so other characters are drawn at digit width.
     */
    @DrawableRes
    private fun getDigitDrawable(c: Char): Int {
        return when (c) {
            '0' -> R.drawable.drama_next_withdraw_hint_0
            '1' -> R.drawable.drama_next_withdraw_hint_1
            '2' -> R.drawable.drama_next_withdraw_hint_2
            '3' -> R.drawable.drama_next_withdraw_hint_3
            '4' -> R.drawable.drama_next_withdraw_hint_4
            '5' -> R.drawable.drama_next_withdraw_hint_5
            '6' -> R.drawable.drama_next_withdraw_hint_6
            '7' -> R.drawable.drama_next_withdraw_hint_7
            '8' -> R.drawable.drama_next_withdraw_hint_8
            '9' -> R.drawable.drama_next_withdraw_hint_9
            '.' -> R.drawable.drama_next_withdraw_hint_point
            else -> R.drawable.drama_next_withdraw_hint_point
        }
    }

    private fun applyScaleXY(view: ImageView, valueAnimator: ValueAnimator) {
        // Used by the flying icons to shrink both axes together from 1 to 0.
        view.scaleX = valueAnimator.animatedValue as Float
        view.scaleY = valueAnimator.animatedValue as Float
    }

    private fun applyAlpha(balanceAddTipLayout: View, valueAnimator: ValueAnimator) {
        balanceAddTipLayout.alpha = valueAnimator.animatedValue as Float
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only the counter and tip sets. Flying icon animations are not in the map and
        // keep running.
        animatorMap.forEach { (_, us) -> us.cancel() }
    }

    private fun applyTranslationYOffset(view: View, valueAnimator: ValueAnimator) {
        view.translationY = valueAnimator.animatedValue as Float
    }

    /**
     * The jump needs both jumpEnabled and an Activity resolved from the context. The click is
     * tracked in every case.
     */
    @SensorsDataInstrumented
    private fun onJumpClick(balanceView:DramaBalanceView2,view:View) {
        if (balanceView.jumpEnabled) {
            ActivityUtils.getActivityByContext(balanceView.context)?.let{
                DramaRouterPath.jumpToWithDraw(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onTicketClick(balanceView:DramaBalanceView2,view:View) {
        // A named user skips the login path, and only the click is tracked.
        if (balanceView.hasNickname) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        // The flag starts true and is cleared only when the device passes the brand check and the
        // classify type equals the decoded string. Only a true flag starts login.
        var isPrimaryBrand= true
        val type = ComponentManager.getInstance().getRouterService().getVersionConfig().getClassifyType()
        if (DeviceBrandChecker.isPrimaryBrand(balanceView.context) && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == type) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            isPrimaryBrand = false
        }
        if (isPrimaryBrand) {
            UserCenter.getInstance().login(RefreshLoginCallback(balanceView))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Cancels the same stored sets as onDetachedFromWindow, for callers that hold the view as
     * IDramaBalanceView.
     */
    override fun release() {
        animatorMap.forEach { (_, us) -> us.cancel() }
    }

    override fun setLoggedIn(isLogin: Boolean) {
        // Login state from outside decides whether an avatar tap starts login. A later refresh
        // that receives a user may overwrite it from the nickname.
        hasNickname = isLogin
    }

    override fun show(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        // Forwards by position: rounds is the ticket start, col the balance start and callback the
        // reward bean.
        successMovieTicketAni(targetParent, rounds, col, callback)
    }
}
