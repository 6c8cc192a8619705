/*
 * Shows a non-cancelable reward dialog with ticket, balance and experience panels, and hands the
 * window bounds of the shown reward icons to a callback when it closes. init binds the views and,
 * once the operate mode arrives, picks icon drawables and top margins. onStart reads the result
 * from dialogListener, sets the title, then waits for balance info and the operate mode before
 * choosing which groups are visible and filling in the amounts. The confirm and close buttons each
 * pick one of two inherited callbacks and dismiss. callDismiss then measures the icons that the
 * visible groups imply and passes their bounds to that callback, in an order set by the mode,
 * before the base dismissal runs.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.AnimationDialog3
import unnamed.DimenResolver
import unnamed.MovieTicketBalance
import unnamed.NumberUtils
import unnamed.StringDecoder
import kotlin.Function2 as TwoArgFunction

class SuccessMovieTicketDramaDialog1(activity: Activity) : AnimationDialog3(activity) {
    /**
     * Groups are looked up lazily on first access, so they must not be read before the layout is
     * inflated. Their visibility is the shared state: onStart sets it and callDismiss reads it
     * back to decide which icons to measure.
     */
    private val gTickectBalance: Group? by lazy { findViewById<Group>(R.id.g_tickect_balance) }
    private val gExpBalance: Group? by lazy { findViewById<Group>(R.id.g_exp_balance) }
    private val gExp: Group? by lazy { findViewById<Group>(R.id.g_exp) }
    private val gTickect: Group? by lazy { findViewById<Group>(R.id.g_tickect) }
    private var containerLayout: ViewGroup? = null

    private var titleImage: ImageView? = null
    private var moveTicketImage: ImageView? = null
    private var moveTicketImage2: ImageView? = null
    private var redPocketImage: ImageView? = null
    private var successOverTitle: ImageView? = null
    private var ticketNum2View: TextView? = null
    private var ticketNumView: TextView? = null
    private var ticketDescView: TextView? = null
    private var ticketTitleView: TextView? = null
    private var ticketTitle2View: TextView? = null
    private var ticketDesc2View: TextView? = null
    private var balanceNumView: TextView? = null
    private var balanceUnitView: TextView? = null
    private var balanceDescView: TextView? = null
    private var expNumView: TextView? = null
    private var expUnitView: TextView? = null
    private var expNumView2: TextView? = null
    private var expUnitView2: TextView? = null
    private var goButton: TextView? = null
    /**
     * Window bounds as [x, y, width, height], captured in callDismiss. Either one stays null if
     * its icon had no size or its branch did not run. Nothing in this class resets them, so a
     * value from an earlier dismissal is kept.
     */
    private var ticketRect: IntArray? = null
    private var redPocketRect: IntArray? = null
    /**
     * Set only by the two button handlers and invoked from callDismiss with the two bounds arrays.
     * While it is still null, dismissal reports nothing.
     */
    private var resultCallback: TwoArgFunction<IntArray?, IntArray?, Unit>? = null

    override fun getLayoutId(): Int {
        return R.layout.gz_drama_success_movie_ticket_drama_dialog
    }


    override fun init() {
        super.init()
        // Back presses and outside taps are both disabled, so the dialog closes only through the
        // two buttons here or an outside call to dismiss().
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        containerLayout = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        moveTicketImage = findViewById(R.id.iv_move_tickect)
        moveTicketImage2 = findViewById(R.id.iv_move_tickect2)
        redPocketImage = findViewById(R.id.iv_red_pocket)
        ticketNumView = findViewById(R.id.tv_tickect_num)
        ticketNum2View = findViewById(R.id.tv_tickect_num2)
        ticketTitle2View = findViewById(R.id.tv_tickect_title2)
        // Static labels are decoded once at bind time. onStart later overwrites goButton's text
        // based on the isOver flag.
        ticketTitle2View?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketDesc2View = findViewById(R.id.tv_tickect_desc2)
        ticketDesc2View?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNumView = findViewById(R.id.tv_exp_num)
        expUnitView = findViewById(R.id.tv_exp_unit)
        expUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expUnitView2 = findViewById(R.id.tv_exp_unit2)
        expUnitView2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNumView2 = findViewById(R.id.tv_exp_num2)
        balanceNumView = findViewById(R.id.tv_balance_num)
        balanceUnitView = findViewById(R.id.tv_balance_unit)
        balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceDescView = findViewById(R.id.tv_balance_desc)
        ticketDescView = findViewById(R.id.tv_tickect_desc)
        ticketDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitleView = findViewById(R.id.tv_tickect_title)
        ticketTitleView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goButton?.setOnClickListener(this::onConfirmClick)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(this::onCloseClick)

        // The operate mode arrives through a callback. For mode 4 or 5, moveTicketImage2 and
        // redPocketImage both get the exp drawable, moveTicketImage gets the red-pocket drawable,
        // and both top icons sit at 100dp instead of 88dp.
        OperateModeUtil.getInstance().getOperateMode {
            if (it == 4 || it == 5) {
                moveTicketImage2?.setImageResource(R.drawable.hh_drama_detail_exp)
                redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
                moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)

                (moveTicketImage?.layoutParams as ConstraintLayout.LayoutParams?)?.let {
                    it.topMargin =
                        DimenResolver.resolve(R.dimen.gz_dp_100)
                }
                (redPocketImage?.layoutParams as ConstraintLayout.LayoutParams?)?.let {
                    it.topMargin =
                        DimenResolver.resolve(R.dimen.gz_dp_100)
                }
            } else {
                moveTicketImage2?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                redPocketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)

                (moveTicketImage?.layoutParams as ConstraintLayout.LayoutParams?)?.let {
                    it.topMargin =
                        DimenResolver.resolve(R.dimen.gz_dp_88)
                }
                (redPocketImage?.layoutParams as ConstraintLayout.LayoutParams?)?.let {
                    it.topMargin =
                        DimenResolver.resolve(R.dimen.gz_dp_88)
                }

            }
        }

    }

    // Records the on-screen bounds of the visible reward icons and hands them to the callback before dismissing.
    override fun callDismiss() {
        // The ticket-with-balance and exp-with-balance layouts both show moveTicketImage and
        // redPocketImage, so both are measured here.
        if (gTickectBalance?.visibility == View.VISIBLE || gExpBalance?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                ticketRect = getViewBounds(it)
            }

            redPocketImage?.let {
                redPocketRect = getViewBounds(it)
            }

        }
        // When an exp panel is showing, ticketRect is taken from moveTicketImage2 instead. If
        // gExpBalance is visible, both branches run and this one overwrites the earlier
        // ticketRect.
        if (gExpBalance?.visibility == View.VISIBLE || gExp?.visibility == View.VISIBLE) {
            moveTicketImage2?.let {
                ticketRect = getViewBounds(it)
            }
        }


        // super.callDismiss runs inside the mode callback. The dialog therefore finishes
        // dismissing only after the mode is delivered and the result callback has been invoked.
        OperateModeUtil.getInstance().getOperateMode {
            if (it == 4 || it == 5) {
                // Mode 4 or 5 passes the red-pocket bounds first and the ticket bounds second.
                // Every other mode uses the reverse order.
                resultCallback?.invoke(
                    redPocketRect, ticketRect
                )
            } else {
                resultCallback?.invoke(
                    ticketRect, redPocketRect
                )
            }

            super.callDismiss()
        }

    }

    private fun onConfirmClick(view: View) {
        // Confirm routes the result to the inherited denyCallback. The field must be set before
        // dismiss() so that callDismiss sees it.
        resultCallback = denyCallback
        dismiss()
    }

    private fun onCloseClick(view: View) {
        // The close icon routes the result to the inherited grantCallback, again before dismiss()
        // triggers callDismiss.
        resultCallback = grantCallback
        dismiss()
    }

    // Returns [x, y, width, height] in window coordinates, or null while the view has no size.
    private fun getViewBounds(view: View): IntArray? {
        val location = IntArray(2)
        // A view that has not been measured has zero width or height and yields null. INVISIBLE
        // views keep their measured size, so they still return bounds.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        view.getLocationInWindow(location)
        // For example, a 120×80 icon whose top-left corner is at window position (40, 300) gives
        // [40, 300, 120, 80].
        return intArrayOf(location[0], location[1], view.width, view.height)

    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // dialogListener is read as the MovieTicketBalance result. If it is null, none of the
        // title, panel or amount setup below runs, and the views keep whatever init left.
        val resultInfo: MovieTicketBalance? = dialogListener?.let {
            it
        }
        if (resultInfo != null) {
            // In the isOver case the title becomes a fixed 175×40 image regardless of mode, and
            // the extra over-title image is shown.
            if (resultInfo.isOver == true) {
                titleImage?.let {
                    it.layoutParams.width =
                        DimenResolver.resolve(R.dimen.gz_dp_175)
                    it.layoutParams.height =
                        DimenResolver.resolve(R.dimen.gz_dp_40)
                    it.requestLayout()
                }
                titleImage?.setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                // Otherwise the title height is 40dp in every mode. The width is 205dp with the
                // second title image for mode 4 or 5, and 142dp with the first title image for
                // other modes. The over-title image is hidden but keeps its space.
                OperateModeUtil.getInstance().getOperateMode { mode ->
                    titleImage?.let {
                        it.layoutParams.height =
                            DimenResolver.resolve(R.dimen.gz_dp_40)
                        if (mode == 4 || mode == 5) {
                            it.layoutParams.width =
                                DimenResolver.resolve(R.dimen.gz_dp_205)
                            titleImage?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                        } else {
                            it.layoutParams.width =
                                DimenResolver.resolve(R.dimen.gz_dp_142)
                            titleImage?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title)
                        }

                        it.requestLayout()
                    }

                }
                goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.INVISIBLE
            }

            // Visibility and amounts are applied only after the balance-info callback fires and
            // then the operate-mode callback fires inside it. Nothing here changes until both have
            // answered.
            DataCenter.getInstance().getBalanceInfo { userBalanceInfo ->
                OperateModeUtil.getInstance().getOperateMode {
                    if (it == 4 || it == 5) {

                        // Mode 4 or 5 with no balance award (awardBalance of zero or below) shows
                        // only the gExp panel: moveTicketImage2 plus the second exp number and
                        // unit. In that case callDismiss measures only moveTicketImage2.
                        if (resultInfo!!.awardBalance <= 0) {
                            gTickectBalance?.visibility = View.INVISIBLE
                            moveTicketImage?.visibility = View.INVISIBLE
                            redPocketImage?.visibility = View.INVISIBLE
                            balanceNumView?.visibility = View.INVISIBLE
                            balanceUnitView?.visibility = View.INVISIBLE
                            ticketTitleView?.visibility = View.INVISIBLE
                            ticketNumView?.visibility = View.INVISIBLE
                            balanceDescView?.visibility = View.INVISIBLE
                            ticketDescView?.visibility = View.INVISIBLE
                            gExpBalance?.visibility = View.INVISIBLE
                            expUnitView?.visibility = View.INVISIBLE
                            expNumView?.visibility = View.INVISIBLE

                            gTickect?.visibility = View.INVISIBLE
                            ticketNum2View?.visibility = View.INVISIBLE
                            ticketTitle2View?.visibility = View.INVISIBLE
                            ticketDesc2View?.visibility = View.INVISIBLE
                            gExp?.visibility = View.VISIBLE
                            moveTicketImage2?.visibility = View.VISIBLE
                            expNumView2?.visibility = View.VISIBLE
                            expUnitView2?.visibility = View.VISIBLE
                        } else {

                            // With a balance award, mode 4 or 5 shows the gExpBalance panel: both
                            // top icons, the balance amount and the first exp amount. All ticket
                            // views are hidden.
                            gTickectBalance?.visibility = View.INVISIBLE
                            ticketTitleView?.visibility = View.INVISIBLE
                            ticketNumView?.visibility = View.INVISIBLE
                            balanceDescView?.visibility = View.INVISIBLE
                            ticketDescView?.visibility = View.INVISIBLE
                            gTickect?.visibility = View.INVISIBLE
                            moveTicketImage2?.visibility = View.INVISIBLE
                            ticketNum2View?.visibility = View.INVISIBLE
                            ticketTitle2View?.visibility = View.INVISIBLE
                            ticketDesc2View?.visibility = View.INVISIBLE
                            gExp?.visibility = View.INVISIBLE
                            expNumView2?.visibility = View.INVISIBLE
                            expUnitView2?.visibility = View.INVISIBLE

                            gExpBalance?.visibility = View.VISIBLE
                            moveTicketImage?.visibility = View.VISIBLE
                            redPocketImage?.visibility = View.VISIBLE
                            balanceNumView?.visibility = View.VISIBLE
                            balanceUnitView?.visibility = View.VISIBLE
                            expUnitView?.visibility = View.VISIBLE
                            expNumView?.visibility = View.VISIBLE
                        }

                        // Both exp number views get the same '+'-prefixed awardExp, so whichever
                        // panel is visible shows it.
                        expNumView2?.text = "+" + resultInfo?.awardExp
                        expNumView?.text = "+" + resultInfo?.awardExp
                        expUnitView?.text =
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())

                        balanceNumView?.text = "+" + resultInfo?.avatarUrl
                        balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {

                        // Other modes with no balance award show only the gTickect panel:
                        // moveTicketImage2 with the second ticket count, title and description.
                        // All exp and balance views are hidden.
                        if (resultInfo!!.awardBalance <= 0) {
                            gTickectBalance?.visibility = View.INVISIBLE
                            moveTicketImage?.visibility = View.INVISIBLE
                            redPocketImage?.visibility = View.INVISIBLE
                            balanceNumView?.visibility = View.INVISIBLE
                            balanceUnitView?.visibility = View.INVISIBLE
                            ticketTitleView?.visibility = View.INVISIBLE
                            ticketNumView?.visibility = View.INVISIBLE
                            balanceDescView?.visibility = View.INVISIBLE
                            ticketDescView?.visibility = View.INVISIBLE
                            gExpBalance?.visibility = View.INVISIBLE
                            expUnitView?.visibility = View.INVISIBLE
                            expNumView?.visibility = View.INVISIBLE

                            gExp?.visibility = View.INVISIBLE
                            expNumView2?.visibility = View.INVISIBLE
                            expUnitView2?.visibility = View.INVISIBLE

                            gTickect?.visibility = View.VISIBLE
                            moveTicketImage2?.visibility = View.VISIBLE
                            ticketNum2View?.visibility = View.VISIBLE
                            ticketTitle2View?.visibility = View.VISIBLE
                            ticketDesc2View?.visibility = View.VISIBLE
                        } else {

                            // With a balance award, other modes show gTickectBalance with the
                            // ticket texts, balance amount and both top icons. Every exp view
                            // stays hidden, and gExpBalance is kept invisible so that callDismiss
                            // does not treat this layout as an exp panel.
                            gTickectBalance?.visibility = View.VISIBLE
                            ticketTitleView?.visibility = View.VISIBLE
                            ticketNumView?.visibility = View.VISIBLE
                            balanceDescView?.visibility = View.VISIBLE
                            ticketDescView?.visibility = View.VISIBLE
                            gTickect?.visibility = View.INVISIBLE
                            moveTicketImage2?.visibility = View.INVISIBLE
                            ticketNum2View?.visibility = View.INVISIBLE
                            ticketTitle2View?.visibility = View.INVISIBLE
                            ticketDesc2View?.visibility = View.INVISIBLE
                            gExp?.visibility = View.INVISIBLE
                            expNumView2?.visibility = View.INVISIBLE
                            expUnitView2?.visibility = View.INVISIBLE

                            gExpBalance?.visibility = View.INVISIBLE
                            moveTicketImage?.visibility = View.VISIBLE
                            redPocketImage?.visibility = View.VISIBLE
                            balanceNumView?.visibility = View.VISIBLE
                            balanceUnitView?.visibility = View.VISIBLE
                            expUnitView?.visibility = View.INVISIBLE
                            expNumView?.visibility = View.INVISIBLE
                        }
                        // Both ticket count views get awardMovieTicket as plain text, with no '+'
                        // prefix.
                        ticketNumView?.text = "" + resultInfo.awardMovieTicket
                        ticketNum2View?.text = "" + resultInfo.awardMovieTicket

                        balanceNumView?.text = "+" + resultInfo?.avatarUrl
                        balanceUnitView?.text =
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())

                        // This is the amount still needed to reach the withdrawal minimum. For
                        // example, a withdrawMinMoney of 10.0 and a balance of 3.5 give 6.5. The
                        // non-null assertion throws if balance is null.
                        val offsetMoney = NumberUtils.subtractDouble(
                            userBalanceInfo.withdrawMinMoney,
                            resultInfo?.balance!!
                        )
                        // A positive gap is shown between two decoded text pieces. At zero or
                        // below, the description is cleared to an empty string.
                        if (offsetMoney > 0) {
                            balanceDescView?.text =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + offsetMoney + StringDecoder.decode(
                                    byteArrayOf(), byteArrayOf()
                                )
                        } else {
                            balanceDescView?.text = ""
                        }
                    }
                }


            }


        }
    }

}
