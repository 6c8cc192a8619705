/*
 * Dismiss callback that ignores its two location arrays and calls the withdraw-guide test-group
 * check with a FirstDramaPopupCallbackA built for the first drama.
 */
package com.syvetor.drama.main

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem

/**
 * 新人红包领取成功弹窗关闭时：在提现引导测试组内上报关闭按钮点击。
 */
class NewUserRedPocketDismissCallback(
    private val firstDrama: DramaItem
) : (IntArray?, IntArray?) -> Unit {
    override fun invoke(p1: IntArray?, p2: IntArray?) {
        UserUtil.isWithdrawGuideTestGroup(FirstDramaPopupCallbackA(firstDrama))
    }
}
