/*
 * Dialog dismiss listener whose only effect, whatever flags it was built with, is to resume
 * red-packet scanning on the play activity.
 */
package com.syvetor.drama.play

import android.content.DialogInterface

/**
 * 领取奖励弹窗关闭：恢复红包扫描
 */
class DismissCallback(
    private val dramaActivity: DramaPlayActivity,
    private val isReceiveBind: Boolean,
    private val isReceiveGuide: Boolean,
    private val isClickUserAgreement: Boolean,
    private val showAward: (IntArray?, IntArray?) -> Unit
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        dramaActivity.resumeScanRedPacked()
    }
}
