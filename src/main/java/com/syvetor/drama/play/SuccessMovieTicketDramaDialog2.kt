/*
 * Shows a reward dialog that the user cannot cancel. Based on the listener's user state, it
 * switches between new, over and default title variants, and between an experience-plus-balance
 * layout and an experience-only layout. setupNavBar binds the views. onPreShow and onDismiss
 * measure the window rectangles of the ticket and red pocket images into ticketBounds and
 * balanceBounds. onStart fills texts and visibilities from DataCenter callbacks and may start a
 * three-second countdown. Every exit handled here sets dismissCallback before calling dismiss(),
 * and onDismiss hands that callback the latest bounds.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AnimationDialog3
import unnamed.DimenResolver
import unnamed.StringDecoder

/**
 * Every view field below stays null until setupNavBar assigns it, and every read goes through a
 * safe call, so a view that is absent is simply skipped.
 */
class SuccessMovieTicketDramaDialog2(activity: Activity): AnimationDialog3(activity) {

    override fun layoutId() = R.layout.gz_drama_success_movie_ticket_drama_dialog2

    /**
     * Each holds [x, y, width, height] from computeBounds, or null when the view had no size, and
     * is overwritten on every measure pass.
     */
    private var ticketBounds: IntArray? = null
    private var balanceBounds: IntArray? = null
    /**
     * Only onGoClicked and dismissWithResult set this, always just before dismiss(), so onDismiss
     * can invoke it once with the bounds it measured. If neither ran, it stays null and nothing is
     * called.
     */
    private var dismissCallback: ((balanceBounds: IntArray?, ticketBounds: IntArray?) -> Unit)? = null

    private var container : ViewGroup? = null
    private var successOverTitleImage: ImageView? = null
    private var titleImage: ImageView? = null
    private var moveTicketImage: ImageView? = null
    private var moveTicketImage2: ImageView? = null
    private var redPocketImage: ImageView? = null
    /**
     * The lookup is lazy and runs on first access, after inflation. The same Group is then reused
     * by onPreShow, onStart and onDismiss.
     */
    private val expBalanceGroup by lazy {
        findViewById<Group>(R.id.g_exp_balance)
    }
    private val expGroup by lazy {
        findViewById<Group>(R.id.g_exp)
    }
    private var expNumView: TextView? = null
    private var expUnitView: TextView? = null
    private var expNum2View: TextView? = null
    private var expUnit2View: TextView? = null
    private var balanceNumView: TextView? = null
    private var balanceUnitView: TextView? = null
    private var ticketTitleView: TextView? = null
    private var balanceDescView: TextView? = null
    private var autoCloseTimeView: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var aniContainer: ViewGroup? = null
    private var goView: TextView? = null


    //region click event
    @SensorsDataInstrumented
    private fun onGoClicked(v: View) {
        // This must be assigned before dismiss(), because onDismiss reads it to report the bounds.
        dismissCallback = denyCallback
        balanceView?.visibility = View.INVISIBLE
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onCloseClicked(v: View) {
        // Unlike the go button, close goes through dismissWithResult and therefore reports through
        // grantCallback.
        balanceView?.visibility = View.INVISIBLE
        dismissWithResult()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    //endregion

    override fun setupNavBar() {
        super.setupNavBar()

        // Neither the back key nor outside taps close the dialog. That leaves the go button, the
        // close button and the countdown as the exits handled here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        container = findViewById<ViewGroup>(R.id.container)
        successOverTitleImage = findViewById<ImageView>(R.id.iv_success_over_title)
        titleImage = findViewById<ImageView>(R.id.iv_title)

        moveTicketImage = findViewById<ImageView>(R.id.iv_move_tickect)
        moveTicketImage2 = findViewById<ImageView>(R.id.iv_move_tickect2)
        redPocketImage = findViewById<ImageView>(R.id.iv_red_pocket)

        expNumView = findViewById<TextView>(R.id.tv_exp_num)
        expUnitView = findViewById<TextView>(R.id.tv_exp_unit)
        expUnitView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())

        expUnit2View = findViewById<TextView>(R.id.tv_exp_unit2)
        expUnit2View?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())

        expNum2View = findViewById<TextView>(R.id.tv_exp_num2)

        balanceNumView = findViewById<TextView>(R.id.tv_balance_num)

        balanceUnitView = findViewById<TextView>(R.id.tv_balance_unit)
        balanceUnitView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())

        ticketTitleView = findViewById<TextView>(R.id.tv_tickect_title)

        balanceDescView = findViewById<TextView>(R.id.tv_balance_desc)

        autoCloseTimeView = findViewById<TextView>(R.id.auto_close_time_tv)
        autoCloseTimeView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())


        balanceView = findViewById<DramaBalanceView>(R.id.drama_balance_view)
        balanceView?.setHasChange(isHasChange = false)

        aniContainer = findViewById<ViewGroup>(R.id.fl_ani)
        goView = findViewById<TextView>(R.id.iv_go)
        goView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())
        goView?.setOnClickListener(::onGoClicked)

        findViewById<View>(R.id.iv_close)?.setOnClickListener(::onCloseClicked)

        moveTicketImage2?.setImageResource(R.drawable.hh_drama_detail_exp)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)


    }

    /**
     * Takes x and y from getLocationInWindow plus the view's size, returning null for an
     * unmeasured or zero-sized view. For example, a 120x80 view at (40, 300) gives [40, 300, 120,
     * 80]. INVISIBLE views keep their size and still measure.
     */
    private fun computeBounds(targetView: View): IntArray? {
        val loc = IntArray(2)
        if (targetView.width <= 0 || targetView.height <= 0) return null

        targetView.getLocationInWindow(loc)
        return intArrayOf(loc[0], loc[1], targetView.width, targetView.height)
    }

    private fun dismissWithResult() {
        // The close button and the countdown both end here with grantCallback, while the go button
        // uses denyCallback.
        this.dismissCallback = grantCallback
        this.dismiss()
    }

    override fun onPreShow() {
        super.onPreShow()

        // The next condition also holds whenever this one does. So when moveTicketImage2 exists,
        // ticketBounds ends up with its rectangle, and the one from moveTicketImage is replaced.
        if(expBalanceGroup?.visibility == View.VISIBLE) {
            this.moveTicketImage?.let {
                this.ticketBounds = computeBounds(it)
            }

            this.redPocketImage?.let {
                this.balanceBounds = computeBounds(it)
            }
        }

        if(expBalanceGroup?.visibility == View.VISIBLE ||
            expGroup?.visibility == View.VISIBLE) {
            this.moveTicketImage2?.let {
                this.ticketBounds = computeBounds(it)
            }
        }

        // The animation plays only for new users, using the bounds just measured. Null bounds are
        // passed through as they are.
        dialogListener?.let { userInfo ->

            if (userInfo.isNewUser) {
                aniContainer?.let { container ->
                    balanceView?.playAnimation(container, ticketBounds, balanceBounds, userInfo)
                }
            }

        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        // All content depends on dialogListener. When it is null, the views keep what setupNavBar
        // set and no countdown starts.
        dialogListener?.let { userInfo ->

            val bindUser2 = userInfo.isBound
            // Only bound users get the auto-close countdown. Others must press go or close.
            if (bindUser2) {
                autoCloseTimeView?.run {
                    visibility = View.VISIBLE
                    startCountdown()
                }
            } else {
                autoCloseTimeView?.visibility = View.GONE
            }

            DataCenter.getInstance().getEpisodeBalanceAward { info ->
                val balance = userInfo.userStatus.gzdpDrama.rewardRate * info.toDouble()
                balanceDescView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf()) + "${balance.toInt()}"
            }

            // isNewUser is checked before isOver, so a user who is both gets the new-user title.
            // The new-user and default branches set the same gz_dp_205 title image, and
            // requestLayout applies the changed size.
            if (userInfo.isNewUser) {
                titleImage?.run {
                    layoutParams.width = DimenResolver.getDimenPx(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getDimenPx(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())
                this.successOverTitleImage?.visibility = View.INVISIBLE

            } else if (userInfo.isOver){
                titleImage?.run {
                    layoutParams.width = DimenResolver.getDimenPx(R.dimen.gz_dp_175)
                    layoutParams.height = DimenResolver.getDimenPx(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())
                this.successOverTitleImage?.visibility = View.VISIBLE
            } else {
                titleImage?.run {
                    layoutParams.width = DimenResolver.getDimenPx(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getDimenPx(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())
                this.successOverTitleImage?.visibility = View.INVISIBLE
            }


            // An awardBalance of zero or less selects the experience-only layout (expGroup,
            // moveTicketImage2 and the second number and unit). Any positive value selects the
            // experience-plus-balance layout.
            DataCenter.getInstance().getBalanceInfo { balanceInfo ->
                if(userInfo.awardBalance <= 0) {
                    moveTicketImage?.visibility = View.INVISIBLE
                    redPocketImage?.visibility = View.INVISIBLE
                    balanceNumView?.visibility = View.INVISIBLE
                    balanceUnitView?.visibility = View.INVISIBLE
                    ticketTitleView?.visibility = View.INVISIBLE
                    // The visibility chosen here decides which images onDismiss measures, since it
                    // tests expBalanceGroup and expGroup.
                    expBalanceGroup?.visibility = View.INVISIBLE

                    expUnitView?.visibility = View.INVISIBLE
                    expNumView?.visibility = View.INVISIBLE

                    expGroup?.visibility = View.VISIBLE

                    moveTicketImage2?.visibility = View.VISIBLE
                    expNum2View?.visibility = View.VISIBLE
                    expUnit2View?.visibility = View.VISIBLE

                } else {
                    ticketTitleView?.visibility = View.INVISIBLE
                    moveTicketImage2?.visibility = View.INVISIBLE
                    expGroup?.visibility = View.INVISIBLE
                    expNum2View?.visibility = View.INVISIBLE
                    expUnit2View?.visibility = View.INVISIBLE

                    expBalanceGroup?.visibility = View.VISIBLE
                    moveTicketImage?.visibility = View.VISIBLE
                    redPocketImage?.visibility = View.VISIBLE
                    balanceNumView?.visibility = View.VISIBLE
                    balanceUnitView?.visibility = View.VISIBLE

                    expUnitView?.visibility = View.VISIBLE
                    expNumView?.visibility = View.VISIBLE
                }


                // Both experience number views get the same text, so whichever layout is visible
                // shows the award.
                expNum2View?.text = "+"+userInfo.awardExp
                expNumView?.text = "+"+userInfo.awardExp
                expUnitView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())

                balanceNumView?.text = "+"+ userInfo.avatarUrl
                balanceUnitView?.text = StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())
            }
        }
    }

    /**
     * Kept so that a new countdown, a final tick or onDismiss can stop the running interval.
     */
    private var countdownDisposable: Disposable? = null
    @SuppressLint("")
    private fun startCountdown() {
        // Disposing first means a second call replaces the old timer instead of running two timers
        // on the same text.
        countdownDisposable?.dispose()
        // Emits 0, 1, 2, ... immediately and then once per second. Ticks are observed on the main
        // thread because they update a TextView and may dismiss the dialog.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onCountdownTick(it)
            }
    }

    private fun onCountdownTick(r: Long) {
        // Tick r shows 3 - r, so ticks 0 to 3 display 3, 2, 1 and 0.
        val restS = 3L - r
        autoCloseTimeView?.text = "$restS" + StringDecoder.decodeStr(byteArrayOf(), byteArrayOf())

        // At tick 3, roughly three seconds after start, the timer stops and the dialog closes
        // through dismissWithResult, just as if close had been pressed.
        if(r >= 3) {
            countdownDisposable?.dispose()
            dismissWithResult()
        }
    }

    override fun onDismiss() {
        // The countdown is stopped first, so no later tick calls dismissWithResult after this
        // dismissal.
        countdownDisposable?.dispose()
        // Bounds are measured again with the same rules as onPreShow, because onStart may have
        // switched which group is visible since the first measurement.
        if(expBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                this.ticketBounds = computeBounds(it)
            }

            this.redPocketImage?.let {
                this.balanceBounds = computeBounds(it)
            }
        }

        if(expBalanceGroup?.visibility == View.VISIBLE ||
            expGroup?.visibility == View.VISIBLE) {
            this.moveTicketImage2?.let {
                this.ticketBounds = computeBounds(it)
            }
        }

        // The callback receives balanceBounds first and ticketBounds second. Either one may be
        // null if its view had no size or was never measured.
        this.dismissCallback?.invoke(balanceBounds, ticketBounds)
        super.onDismiss()
    }
}
