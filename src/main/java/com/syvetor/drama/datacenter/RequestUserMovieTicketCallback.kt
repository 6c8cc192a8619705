/*
 * Turns a Boolean completion into a two-Int callback, ignoring the Boolean and posting the
 * center's pending count and total count on the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.MainThread

class RequestUserMovieTicketCallback(
    private val callback: (Int, Int) -> Unit,
    private val center: DataCenter
) :
    (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        MainThread.post {
            callback.invoke(center.getCurrentPendingCount(), center.getCount())
        }
    }
}
