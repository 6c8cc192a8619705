/*
 * Hands the member goods configs to the caller after a load.
 */
package com.syvetor.drama.datacenter

import unnamed.UserInfo2

class MemberGoodsCallback(
    private val callback: (List<UserInfo2.MemberInfo.MemberGoods>?) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {

    override fun invoke(isSuc: Boolean) {
        // Without ?. on let, the callback gets null when there is no member info.
        center.getMemberInfo()?.memberGoodsConfigs.let {
            callback.invoke(it)
        }

    }
}
