/*
 * Handles the red-pocket popup callback for the first drama: it opens the common web view when
 * withdrawal is possible and otherwise starts the play screen.
 */
package com.syvetor.drama.main

import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.web.DramaCommonWebView
import unnamed.DramaItem
import unnamed.StringDecoder

class StrongNetRedPocketCallback(
    private val isCanWithdraw: Boolean,
    private val firstDrama: DramaItem,
    private val fragment: DramaMainFragment,
    private val typeName: String,
    ) : (IntArray?, IntArray?) -> Unit {
    override fun invoke(p1: IntArray?, p2: IntArray?) {
        if (isCanWithdraw) {
            DramaCommonWebView.getInstance().open(1, 1, firstDrama.gzdpDrama.dramaId.toString())
        } else {
            // With no attached context the play screen is skipped.
            fragment.context?.let {
                DramaPlayActivity.start(
                    firstDrama.gzdpDrama.dramaId.toString(),
                    typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    1,
                    "",
                    it
                )
            }
        }
        // Runs on both branches, passing a tracking callback bound to the same drama.
        UserUtil.isWithdrawGuideTestGroup(FirstDramaPopupCallbackB(firstDrama))
    }
}
