/*
 * Maps an award result code to the fragment's next UI step; success chooses between a dialog and
 * the new-user tip.
 */
package com.syvetor.drama.main

import unnamed.AwardBean
import unnamed.StringDecoder

class ReceiveAwardCallback(
    private val success: Boolean,
    private val fragment: DramaMainFragment,
    private val receiveAwardBean: AwardBean?
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        when (code) {
            // Codes 5 and 6 show the strong-net success dialog with true.
            5, 6 -> {
                if (success) {
                    fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(receiveAwardBean, true)
                } else {
                    fragment.showNewUserTip(true)
                }
            }
            // Codes 1001 to 1003 and 1005 show the double-it dialog; 1004 is absent and falls to
            // else.
            1001, 1002, 1003, 1005 -> {
                if (success) {
                    fragment.showDoubleItSuccessRedEnvelopeViewDialog(receiveAwardBean)
                } else {
                    fragment.showNewUserTip(true)
                }
            }
            else -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                fragment.pageChangeForFloatWindow()
                fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(receiveAwardBean, false)
            }
        }
    }

}
