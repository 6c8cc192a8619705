/*
 * Reduces a detail response list to its first item, or to null when the list is null or empty, and
 * delivers that result to the success callback on the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThread

internal class RequestDramaDetailCallback(
    private val successCallback: ((DramaItem?) -> Unit)
) : ((List<DramaItem>?) -> Unit) {

    override fun invoke(params: List<DramaItem>?) {
        MainThread.post {
            if (params.isNullOrEmpty()) {
                this.successCallback.invoke(null)
            } else {
                this.successCallback.invoke(params[0])
            }
        }
    }
}
