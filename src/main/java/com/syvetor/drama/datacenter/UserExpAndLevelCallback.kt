/*
 * After a load, reads the user's experience and level from the data center and passes both on.
 */
package com.syvetor.drama.datacenter

class UserExpAndLevelCallback(
    private val callback: (Long, Int) -> Unit,
    private val center: DataCenter
) : (Boolean) -> Unit {

    override fun invoke(isSuc: Boolean) {
        callback.invoke(center.getUserExp(), center.getUserLevel())
    }
}
