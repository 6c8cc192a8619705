/*
 * After a load, passes the data center's cached guide value to the caller.
 */
package com.syvetor.drama.datacenter

class WithdrawGuideCallback(
    private val callback: (Int?) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {

    override fun invoke(isSuc: Boolean) {
        callback.invoke(center.getCachedGuideValue())
    }
}
