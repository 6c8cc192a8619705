/*
 * Dialog shown after a red envelope reward is doubled. It shows the awarded amount from
 * progressRedpackBean, fetches the total balance from DataCenter and shows how much is still
 * missing to reach the withdrawal minimum. Callers set the bean, goTvText and the close/go
 * callbacks before the dialog is shown, because onStart reads them. Both buttons dismiss the
 * dialog and hand the window bounds of the red-pocket image to their own callback.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter

import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewRectHelper

class DoubleItSuccessRedEnvelopeViewDialog(context: Context) :
    NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    private val ivRedPocket by lazy { findViewById<View>(R.id.iv_red_pocket) }
    private val tvBalanceNum by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val tvTotalBalanceNum by lazy { findViewById<TextView>(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc by lazy { findViewById<TextView>(R.id.tv_total_balance_desc) }
    private val tvBalanceNumUnitLeft by lazy { findViewById<TextView>(R.id.tv_balance_num_unit_left) }
    private val tvBalanceNumUnitRight by lazy { findViewById<TextView>(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumDesc by lazy { findViewById<TextView>(R.id.tv_balance_num_desc) }
    private val ivGo by lazy { findViewById<TextView>(R.id.iv_go) }

    var progressRedpackBean: ProgressRedpackBean? = null
    var closeRunnable: ((rect: IntArray?) -> Unit)? = null
    var goRunnable: ((rect: IntArray?) -> Unit)? = null
    var goTvText: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_double_success_dialog
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        super.init()
        // Back press and outside touches are ignored, so the only close paths in this code are the
        // two button listeners, each of which calls its callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvBalanceNumUnitLeft?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<View?>(R.id.iv_close)?.setOnClickListener { view: View? ->
            val targetRect: IntArray? = if (ivRedPocket != null) {
                ViewRectHelper.getWindowBounds(ivRedPocket!!)
            } else {
                null
            }
            this@DoubleItSuccessRedEnvelopeViewDialog.dismiss()
            // The callback runs after the dialog is gone; a null closeRunnable just closes the
            // dialog.
            closeRunnable?.invoke(targetRect)
        }
        findViewById<View?>(R.id.iv_go)?.setOnClickListener { view: View? ->
            val targetRect: IntArray? = if (ivRedPocket != null) {
                ViewRectHelper.getWindowBounds(ivRedPocket!!)
            } else {
                null
            }
            this@DoubleItSuccessRedEnvelopeViewDialog.dismiss()
            goRunnable?.invoke(targetRect)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        // An empty goTvText keeps the decoded label that init put on the button.
        if (goTvText.isNotEmpty()) {
            findViewById<TextView?>(R.id.iv_go)?.text = goTvText
        }
        progressRedpackBean?.let {
            tvBalanceNum?.text = NumberUtils.formatDouble(it.amount).toString()
        }
        // Runs on every onStart, so showing the dialog again fetches a fresh balance.
        DataCenter.instance.getBalanceInfo { info ->
            tvTotalBalanceNum?.text =
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${info.showBalance}"
            // needYb is withdrawMinMoney minus showBalance, e.g. a minimum of 30 and a balance of
            // 12.5 gives 17.5, which is formatted between two decoded strings; zero or less clears
            // the description.
            var needYb: Double =
                NumberUtils.subtractToBigDecimal("${info.withdrawMinMoney}", info.showBalance)
                    .toDouble()
            if (needYb > 0) {
                tvTotalBalanceDesc?.text =
                    "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${NumberUtils.formatDouble(needYb)}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            } else {
                tvTotalBalanceDesc?.text = ""
            }
        }
    }

    /**
     * The var property already produces a JVM setter named setProgressRedpackBean, so this
     * function needs a different JVM name; Java callers use setProgressRedpackBeanFun.
     */
    @JvmName("setProgressRedpackBeanFun")
    fun setProgressRedpackBean(progressRedpackBean: ProgressRedpackBean?) {
        this.progressRedpackBean = progressRedpackBean
    }

    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: ((rect: IntArray?) -> Unit)?) {
        this.closeRunnable = closeRunnable
    }

    @JvmName("setGoRunnableFun")
    fun setGoRunnable(goRunnable: ((rect: IntArray?) -> Unit)?) {
        this.goRunnable = goRunnable
    }
}
