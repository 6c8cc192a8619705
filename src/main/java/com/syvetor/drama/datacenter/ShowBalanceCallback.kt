/*
 * Turns the balance into display text through the data center's formatValue, using the given
 * conversion string.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import unnamed.StringDecoder
import unnamed.UserInfo2

class ShowBalanceCallback(
    private val convertBalance: String,
    private val dealShowBalance: (String) -> Unit,
    private val center: DataCenter
) : (UserInfo2.BalanceInfo) -> Unit {

    override fun invoke(balance: UserInfo2.BalanceInfo) {
        // An empty conversion string skips formatting and passes the decoder's result for two
        // empty arrays.
        if (!TextUtils.isEmpty(convertBalance)) {
            dealShowBalance.invoke(
                center.formatValue(
                    balance,
                    convertBalance
                )
            )
        } else {
            dealShowBalance.invoke(StringDecoder.decode(ByteArray(0),ByteArray(0)))
        }
    }
}
