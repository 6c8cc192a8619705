/*
 * Turns the balance into fanli display text through the data center's formatFanli.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.StringDecoder
import unnamed.UserInfo2

class ShowFanliCallback(
    private val convertFanli: String,
    private val dealShowFanli: (String) -> Unit,
    private val center: DataCenter
) : (UserInfo2.BalanceInfo) -> Unit {

    override fun invoke(balance: UserInfo2.BalanceInfo) {
        // When the conversion string is empty, the decoded fallback is sent instead of a formatted
        // value.
        if (!TextUtils.isEmpty(convertFanli)) {
            dealShowFanli.invoke(
                center.formatFanli(
                    balance,
                    convertFanli
                )
            )
        } else {
            dealShowFanli.invoke(StringDecoder.decode(ByteArray(0),ByteArray(0)))
        }
    }
}
