/*
 * Reports membership as whether the data center holds member info.
 */
package com.syvetor.drama.datacenter

class IsMemberCallback(
    private val callback: (Boolean?) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {

    override fun invoke(isSuc: Boolean) {
        // Computed from the center's state whatever the load flag is.
        callback.invoke(center.getMemberInfo() != null)
    }
}
