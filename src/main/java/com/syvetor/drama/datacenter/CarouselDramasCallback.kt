/*
 * Hands the member's carousel drama list to the caller after a load.
 */
package com.syvetor.drama.datacenter

import unnamed.UserInfo2

class CarouselDramasCallback(
    private val callback: (List<UserInfo2.ConfigInfo.RecommendDrama>?) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {

    override fun invoke(isSuc: Boolean) {
        // Because let is used without ?., the callback still runs, with null, when there is no
        // member info.
        center.getMemberInfo()?.carouselDramas.let {
            callback.invoke(it)
        }
    }
}
