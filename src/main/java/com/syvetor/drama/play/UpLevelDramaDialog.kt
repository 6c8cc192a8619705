/*
 * Shows a level-up dialog that compares the user's current level with the first withdrawal
 * condition of a stored withdrawal info. refreshWithdrawInfo stores that info, and onStart reads
 * it to fill the target views and set gotoWithdrawPage. Each button stores closeRunnable or
 * iSeeRunnable in runnable and then calls dismiss, and callDismiss passes gotoWithdrawPage to
 * whichever callback was stored.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder
import unnamed.TextStyler
import unnamed.UserInfo2

class UpLevelDramaDialog(var activity: Activity) :
    AnimationDialog(activity, R.style.drama_common_animation_dialog2) {

    var closeRunnable:((Boolean) -> Unit)? = null
    var iSeeRunnable:((Boolean) -> Unit)? = null
    /**
     * Holds the callback chosen by the last button click; while it is null, callDismiss invokes
     * nothing.
     */
    private var runnable:((Boolean)->Unit)? = null

    private var ivClose:View? = null
    private var tvLevel:TextView? = null
    var tvTargetLevel:TextView? = null
    private var tvTargetQian:TextView? = null
    var tvDesc:TextView? = null

    var tvISee:TextView? = null
    private var tvTargetQianUnit:TextView? = null

    /**
     * 是否要前往提现页面
     */
    var gotoWithdrawPage = false

    /**
     * Set only by refreshWithdrawInfo; while it is null, onStart fills only the current level.
     */
    private var withdrawInfo: UserInfo2.WithdrawInfo? = null

    override fun callDismiss() {
        // The chosen callback runs before the superclass call, receiving the flag as onStart's
        // level check left it.
        runnable?.invoke(gotoWithdrawPage)
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.up_level_drama_dialog
    }

    override fun init() {
        // Back press and outside touches don't cancel the dialog, so a close normally comes
        // through a click listener that has already set runnable.
        setCancelable(false)
        tvLevel = findViewById<TextView?>(R.id.tv_level)
        TextStyler.applyGradient(
            tvLevel,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        tvTargetLevel = findViewById<TextView?>(R.id.tv_target_level)
        tvTargetQian = findViewById<TextView?>(R.id.tv_target_qian)
        tvDesc = findViewById<TextView?>(R.id.tv_desc)
        tvISee = findViewById<TextView?>(R.id.tv_i_see)
        tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        tvTargetQianUnit = findViewById<TextView?>(R.id.tv_target_qian_unit)
        tvTargetQianUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        ivClose = findViewById<View?>(R.id.iv_close)
        ivClose?.setOnClickListener {
            runnable = closeRunnable
            dismiss()
        }
        tvISee?.setOnClickListener {
            runnable = iSeeRunnable
            dismiss()
        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Cleared on each start so a previous showing's result doesn't carry over when
        // withdrawInfo is null or has no conditions.
        gotoWithdrawPage = false
        DataCenter.getInstance()
            .getUserExpAndLevel { exp, level -> tvLevel?.text = level.toString() }

        withdrawInfo?.let { detail ->
            tvTargetQian?.text = detail.amount.toString()
            DataCenter.getInstance().getUserExpAndLevel { exp, level ->
                detail.withdrawConditions?.let {
                    if (it.isNotEmpty()){
                        // Only the first condition is checked; a null or empty list leaves the
                        // target texts and the flag unchanged.
                        val condition = it[0]
                        tvTargetLevel?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + condition.targetNum
                        // For example, with targetNum 5 a level of 5 sets the flag true, while a
                        // level of 3 takes the else branch, which shows the gap 5 − 3 = 2 and
                        // keeps the flag false.
                        if (level >= condition.targetNum) {
                            tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + detail.amount + ""
                            tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            gotoWithdrawPage = true
                        } else {
                            tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            gotoWithdrawPage = false
                            tvDesc?.text =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (condition.targetNum - level) +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + detail.amount + ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the info; the views pick it up at the next onStart.
     */
    fun refreshWithdrawInfo(withdrawInfo: UserInfo2.WithdrawInfo) {
        this.withdrawInfo =withdrawInfo
    }


    /**
     * The JvmName keeps this method from clashing with the setter generated for the public
     * closeRunnable property.
     */
    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: ((Boolean) -> Unit)?) {
        this.closeRunnable = closeRunnable
    }

    @JvmName("setISeeRunnableFun")
    fun setISeeRunnable(iSeeRunnable: ((Boolean) -> Unit)?) {
        this.iSeeRunnable = iSeeRunnable
    }
}
