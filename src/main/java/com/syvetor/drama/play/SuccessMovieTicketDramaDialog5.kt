/*
 * A reward dialog with a fixed layout that shows experience and, when there is a positive award
 * balance, a balance amount, and it can close itself after a countdown. setupNavBar finds the
 * views and wires the buttons. onStart fills the texts, picks the title, and, once DataCenter
 * answers, switches between an experience-only layout and an experience-plus-balance layout.
 * onShow and onDismiss measure the window rectangles of the images visible in that layout.
 * onDismiss then hands the rectangles to whichever callback was chosen just before dismiss():
 * grant for close and timeout, deny for the go button.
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AnimationDialog3
import unnamed.DimenResolver
import unnamed.StringDecoder

class SuccessMovieTicketDramaDialog5(activity: Activity) :
    AnimationDialog3(activity) {
    private var container: ViewGroup? = null
    private var expNumView: TextView? = null
    private var expUnitView: TextView? = null
    private var titleImage: ImageView? = null
    private var successOverTitleImage: ImageView? = null
    private var balanceNumView: TextView? = null
    private var balanceUnitView: TextView? = null
    private var ticketTitleView: TextView? = null
    private var balanceDescView: TextView? = null
    private var expNum2View: TextView? = null
    private var expUnit2View: TextView? = null
    private var autoCloseTimeView: TextView? = null
    private var goView: TextView? = null
    private var moveTicketImage: ImageView? = null
    private var moveTicketImage2: ImageView? = null
    private var redPocketImage: ImageView? = null
    /**
     * Window rectangle of the ticket image as [x, y, width, height], used by the balance animation
     * and the dismiss callback; it is null while that image has no size.
     */
    private var ticketRect: IntArray? = null
    private var balanceRect: IntArray? = null
    private var balanceView: DramaBalanceView? = null
    /**
     * The group is found on first read and cached after that; expBalanceGroup delegates to it, so
     * nothing is looked up until onStart, onShow or onDismiss reads it.
     */
    private val expBalanceGroupLazy = lazy { findViewById<Group>(R.id.g_exp_balance) }
    private val expGroupLazy = lazy { findViewById<Group>(R.id.g_exp) }
    private var aniContainer: ViewGroup? = null

    // 倒计时
    private var countdownDisposable: Disposable? = null
    private val expBalanceGroup: Group? by expBalanceGroupLazy
    private val expGroup: Group? by expGroupLazy
    @SuppressLint("")
    private fun startCountdown() {
        // Disposing the old subscription first means a repeated call restarts the timer instead of
        // running two.
        countdownDisposable?.dispose()
        // interval emits 0 at once, then 1, 2, 3 a second apart, so the label counts 3, 2, 1, 0.
        // At progress 3, about three seconds in, it stops itself and closes through the grant
        // path.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress ->
                autoCloseTimeView?.text = "${3 - progress}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                if (progress >= 3L) {
                    countdownDisposable?.dispose()
                    dismissWithCallback()
                }
            }

    }

    /**
     * Set just before dismiss() and read in onDismiss. If dismiss happens any other way, the last
     * value set is used, or null if none was set.
     */
    private var onDismissCallback: ((balanceRect: IntArray?, ticketRect: IntArray?) -> Unit)? =
        null


    // x, y in window, width, height; null while the view has no size
    private fun computeRect(view: View): IntArray? {
        var location = IntArray(2)
        // Before layout the size is zero, so the result is null; callers pass null on without
        // checking it.
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }

    private fun dismissWithCallback() {
        // The countdown and the close button both end here, so both report through grantCallback.
        onDismissCallback = grantCallback
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        // Which rectangles are measured depends on which layout the getBalanceInfo callback made
        // visible. When expBalanceGroup is visible, both blocks run, and ticketRect ends up
        // holding moveTicketImage2's rectangle, or null if that image has no size.
        if (expBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                ticketRect = computeRect(it)
            }
            redPocketImage?.let {
                balanceRect = computeRect(it)
            }
        }
        if (expBalanceGroup?.visibility == View.VISIBLE || expGroup?.visibility == View.VISIBLE) {
            moveTicketImage2?.let {
                ticketRect = computeRect(it)
            }
        }

        // The animation runs only with a non-null ticketBalance whose nickname matches the decoded
        // value and an existing aniContainer. The two rectangles may still be null here.
        val balance = ticketBalance
        if (balance != null && balance.nickname == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            aniContainer?.let {
                balanceView?.playAnimation(
                    it,
                    ticketRect,
                    balanceRect,
                    balance
                )
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.gz_drama_success_movie_ticket_drama_dialog5
    }

    override fun setupNavBar() {
        super.setupNavBar()
        // Back and outside taps do nothing, so the dialog closes only through go, close, the
        // countdown or a direct dismiss() call.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        successOverTitleImage = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById<ImageView>(R.id.iv_title)
        moveTicketImage = findViewById<ImageView>(R.id.iv_move_tickect)
        moveTicketImage2 = findViewById<ImageView>(R.id.iv_move_tickect2)
        redPocketImage = findViewById<ImageView>(R.id.iv_red_pocket)
        expNumView = findViewById<TextView>(R.id.tv_exp_num)
        expUnitView = findViewById<TextView>(R.id.tv_exp_unit)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        expUnit2View = findViewById<TextView>(R.id.tv_exp_unit2)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        expNum2View = findViewById<TextView>(R.id.tv_exp_num2)

        balanceNumView = findViewById<TextView>(R.id.tv_balance_num)
        balanceUnitView = findViewById<TextView>(R.id.tv_balance_unit)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        ticketTitleView = findViewById(R.id.tv_tickect_title)
        balanceDescView = findViewById(R.id.tv_balance_desc)
        autoCloseTimeView = findViewById<TextView>(R.id.auto_close_time_tv)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setAnimating(false)
        aniContainer = findViewById(R.id.fl_ani)
        goView = findViewById<TextView>(R.id.iv_go)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // The go button picks denyCallback instead of grant and hides the balance view before
        // dismissing.
        goView?.setOnClickListener {
            onDismissCallback = denyCallback
            balanceView?.visibility = View.INVISIBLE
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            balanceView?.visibility = View.INVISIBLE
            dismissWithCallback()
        }
        // The experience image and the red pocket view share one drawable, while moveTicketImage
        // gets the red pocket drawable.
        moveTicketImage2?.setImageResource(R.drawable.hh_drama_detail_exp)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    override fun onDismiss() {
        // Stopping the timer here keeps a later tick from calling dismissWithCallback on a closed
        // dialog.
        countdownDisposable?.dispose()
        // The rectangles are measured again at close, so the callback gets positions from the
        // current layout instead of those from onShow.
        if (expBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                ticketRect = computeRect(it)
            }
            redPocketImage?.let {
                balanceRect = computeRect(it)
            }
        }
        if (expBalanceGroup?.visibility == View.VISIBLE || expGroup?.visibility == View.VISIBLE) {
            moveTicketImage2?.let {
                ticketRect = computeRect(it)
            }
        }
        // The callback runs before super.onDismiss, with balanceRect first and ticketRect second,
        // matching the callback's parameter order.
        onDismissCallback?.invoke(balanceRect, ticketRect)
        super.onDismiss()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // With no ticketBalance, none of the texts, titles or visibility switches below are
        // applied.
        ticketBalance?.also { balanceInfo ->

            if (balanceInfo.isBound) {
                autoCloseTimeView?.let {
                    it.visibility = View.VISIBLE
                    startCountdown()
                }
            } else {
                autoCloseTimeView?.visibility = View.GONE
            }
            // The number is rewardRate times the award and is cut toward zero by toInt. For
            // example, 0.5 × 31 = 15.5 shows 15.
            DataCenter.getInstance().getEpisodeBalanceAward {
                balanceDescView?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (balanceInfo.userStatus.gzdpDrama.rewardRate * it).toInt() + ""
            }

            // The over title is drawn at 175×40 and the normal title at 205×40. requestLayout
            // makes the changed size take effect.
            if (balanceInfo.isOver) {
                titleImage?.apply {
                    layoutParams.width = DimenResolver.resolve(R.dimen.gz_dp_175)
                    layoutParams.height = DimenResolver.resolve(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                successOverTitleImage?.apply {
                    visibility = View.VISIBLE
                }
            } else {
                titleImage?.apply {
                    layoutParams.width = DimenResolver.resolve(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.resolve(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitleImage?.apply {
                    visibility = View.INVISIBLE
                }
            }
            DataCenter.getInstance().apply {
                getBalanceInfo {
                    // An award of zero or below shows only the experience views, and a positive
                    // award shows experience and balance together. The test reads the captured
                    // balanceInfo, not anything passed to this callback.
                    if (balanceInfo.awardBalance <= 0.0) {
                        moveTicketImage?.apply { visibility = View.INVISIBLE }
                        redPocketImage?.apply { visibility = View.INVISIBLE }
                        balanceNumView?.apply { visibility = View.INVISIBLE }
                        balanceUnitView?.apply { visibility = View.INVISIBLE }
                        ticketTitleView?.apply { visibility = View.INVISIBLE }
                        expBalanceGroup?.visibility = View.INVISIBLE
                        expUnitView?.apply { visibility = View.INVISIBLE }
                        expNumView?.apply { visibility = View.INVISIBLE }
                        expGroup?.visibility = View.VISIBLE
                        moveTicketImage2?.apply { visibility = View.VISIBLE }
                        expNum2View?.apply { visibility = View.VISIBLE }
                        expUnit2View?.apply { visibility = View.VISIBLE }
                    } else {
                        ticketTitleView?.apply { visibility = View.INVISIBLE }
                        moveTicketImage2?.apply { visibility = View.INVISIBLE }
                        expGroup?.visibility = View.INVISIBLE
                        expNum2View?.apply { visibility = View.INVISIBLE }
                        expUnit2View?.apply { visibility = View.INVISIBLE }
                        expBalanceGroup?.visibility = View.VISIBLE
                        moveTicketImage?.apply { visibility = View.VISIBLE }
                        redPocketImage?.apply { visibility = View.VISIBLE }
                        balanceNumView?.apply { visibility = View.VISIBLE }
                        balanceUnitView?.apply { visibility = View.VISIBLE }
                        expUnitView?.apply { visibility = View.VISIBLE }
                        expNumView?.apply { visibility = View.VISIBLE }
                    }
                    // Both experience labels get the same "+" text in either branch, so whichever
                    // layout is visible shows the value.
                    expNum2View?.apply {
                        text = "+" + balanceInfo.awardExp
                    }
                    expNumView?.apply {
                        text = "+" + balanceInfo.awardExp
                    }
                    expUnitView?.apply {
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                    balanceNumView?.apply {
                        text = "+" + balanceInfo.avatarUrl
                    }
                    balanceUnitView?.apply {
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                }

            }
        }
    }


}
