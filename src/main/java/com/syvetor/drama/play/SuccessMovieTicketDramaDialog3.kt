/*
 * Shows a non-cancelable reward dialog that fills its views from the dialog listener and
 * DataCenter, then reports its outcome through callback on release. setupNavBar binds views and
 * handlers, onStart sets texts and the title by the listener's isOver and isVip flags, and
 * bindTicketData starts the coin animation toward the ticket image. The go button, the close
 * button and the timer each set callback to grantCallback or denyCallback before dismissing, and
 * releaseRes then invokes it with the start and end rectangles.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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

class SuccessMovieTicketDramaDialog3(context: Activity) : AnimationDialog3(context) {
    private var container: ViewGroup?=null
    private var balanceDescView: TextView?= null
    private var goUnLockView: TextView?=null
    private var expNumView: TextView?=null
    private var expUnitView: TextView?=null
    private var autoCloseTimeView: TextView?=null
    private var titleView: ImageView?=null
    private var moveTicketView: ImageView?=null
    private var itemCoinAni: DramaBalanceView?=null
    private var successOverTitle: ImageView?=null
    private var aniview:ViewGroup?=null
    private var endImageRect: IntArray? = null
    private var startImageRect: IntArray? = null
    private var timerDis: Disposable?=null

    override fun getLayoutId(): Int = R.layout.gz_drama_success_movie_ticket_drama_dialog3

    override fun setupNavBar() {
        super.setupNavBar()
        // Back presses and outside taps cannot close the dialog, so it only closes through the
        // handlers below, which choose callback first.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = this.findViewById(R.id.container)
        successOverTitle = this.findViewById(R.id.iv_success_over_title)
        titleView = this.findViewById(R.id.iv_title)
        moveTicketView = this.findViewById(R.id.iv_move_tickect2)
        expNumView = this.findViewById(R.id.tv_exp_unit2)
        expNumView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        balanceDescView = this.findViewById(R.id.tv_exp_num2)
        expUnitView = this.findViewById(R.id.tv_balance_desc)
        autoCloseTimeView = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

        itemCoinAni = this.findViewById(R.id.drama_balance_view)
        itemCoinAni?.setCompact(false)
        aniview = this.findViewById(R.id.fl_ani)
        goUnLockView = this.findViewById(R.id.iv_go)
        goUnLockView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        // Choosing grantCallback before dismiss matters because releaseRes invokes whatever
        // callback holds at release time.
        goUnLockView?.setOnClickListener(View.OnClickListener {
            callback = grantCallback
            // The coin animation is hidden so it does not stay visible while the dialog closes.
            itemCoinAni?.visibility = View.INVISIBLE
            dismiss()
        })

        this.findViewById<View>(R.id.iv_close)?.also {
            it.setOnClickListener(View.OnClickListener {
                itemCoinAni?.visibility = View.INVISIBLE
                dismissWithCallback()
            })
        }
        moveTicketView?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }
    /**
     * Receives the start and end rectangles, each [x, y, width, height] or null, and is called
     * once from releaseRes.
     */
    var callback: ((IntArray?, IntArray?) -> Unit)?=null

    /**
     * Counts down from 3 seconds on the auto-close label, then closes the dialog.
     */
    @SuppressLint("CheckResult")
    private fun startAutoCloseTimer() {
        // Disposing any running timer first keeps a second call from leaving two countdowns
        // updating the same label.
        timerDis?.dispose()
        timerDis = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The interval emits 0 at once and then 1, 2, 3 each second, so the label counts
                // 3, 2, 1, 0 and the dialog closes on the emission of 3.
                autoCloseTimeView?.text = (3 - it).toString() + StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
                if (it >= 3L) {
                    timerDis?.dispose()
                    dismissWithCallback()
                }
            }
    }

    /**
     * Closing through here passes denyCallback to releaseRes.
     */
    private fun dismissWithCallback() {
        callback = denyCallback
        dismiss()
    }

    /**
     * Returns [x, y, width, height] of the view in its window, or null if it has not been laid out yet.
     */
    private fun captureImageRect(view: View): IntArray? {
        val location = IntArray(2)
        // A view with zero width or height yields null; a view at (40, 120) sized 90 by 60 yields
        // [40, 120, 90, 60].
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }

    override fun releaseRes() {
        timerDis?.dispose()
        // The ticket rectangle is captured again here so the callback gets the image's position at
        // release rather than at bind time.
        moveTicketView?.also {
            endImageRect = captureImageRect(it)
        }
        // Runs before super.releaseRes so the views can still be measured and the timer is already
        // stopped.
        callback?.invoke(startImageRect, endImageRect)
        super.releaseRes()
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Nothing is filled in when dialogListener is null.
        dialogListener?.also {
            // The text appends rewardRate times ratio, and toInt drops any fraction, so a product
            // of 3.7 shows as 3.
            DataCenter.getInstance().getEpisodeBalanceAward { ratio ->
                balanceDescView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + (it.userStatus.gzdpDrama.rewardRate * ratio).toInt().toString() + ""
            }
            if(it.isOver) {
                titleView?.apply {
                    // The layout params are changed in place, so requestLayout is needed for the
                    // new 175 by 40 dp size to take effect.
                    layoutParams.width = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_175)
                    layoutParams.height = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goUnLockView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            }else {
                titleView?.apply {
                    // Non-finished episodes use the wider 205 dp title image.
                    layoutParams.width = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_205)
                    layoutParams.height = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                if(it.isVip) {
                    goUnLockView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
                }else {
                    goUnLockView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
                }
                successOverTitle?.visibility = View.INVISIBLE
            }

            // The result passed in is ignored; the shown value comes from the listener's
            // avatarUrl, prefixed with a plus sign.
            DataCenter.getInstance().balanceInfo{ _ ->
                moveTicketView?.visibility=View.VISIBLE
                expNumView?.visibility=View.VISIBLE
                expUnitView?.visibility=View.VISIBLE
                expNumView?.text="+${it.avatarUrl}"
                expUnitView?.text = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
            }
        }

    }

    override fun bindTicketData() {
        super.bindTicketData()

        // The rectangle is null if the ticket image has not been laid out yet, and it is passed on
        // to the coin animation as its end point.
        moveTicketView?.also {
            endImageRect = captureImageRect(it)
        }
        dialogListener?.also {
            // The coin animation runs only for VIP listeners and only when the animation container
            // exists.
            if(it.isVip) {
                aniview?.also { ani ->
                    itemCoinAni?.bind(ani, dilogbean = null, endRect = endImageRect, it)
                }
            }
        }
    }

}
