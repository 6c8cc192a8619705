/*
 * Stores the received string as the award's result, then delivers that same award to the optional
 * success callback on the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.AwardBean
import unnamed.MainThread

internal class ReceiveAward1Callback(
    private val receiveAwardBean: AwardBean,
    private val successCallback: ((AwardBean?) -> Unit)?
) : ((String) -> Unit) {

    override fun invoke(value: String) {
        this.receiveAwardBean.result = value
        MainThread.post {
            this.successCallback?.invoke(this.receiveAwardBean)
        }
    }
}
