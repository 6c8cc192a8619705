/*
 * Marks the index load as finished. On success it stamps the center with the elapsed-realtime
 * clock. On the main thread it then notifies every queued listener, empties the queue and clears
 * the loading flag, in that order.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.MainThread

class IndexNeedConfigSuccessCallback(private val center: DataCenter) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            center.setTimestamp(SystemClock.elapsedRealtime())
        }
        MainThread.postWithFlag(Runnable {
            for (callback in center.getListeners()) {
                // Each listener gets its own post, and null entries are skipped.
                callback?.let { MainThread.post(Runnable { it(success) }) }
            }
            center.getListeners().clear()
            // The flag is reset only after the listeners are drained, so a new load starts with an
            // empty queue.
            center.getLoadingFlag().set(false)
        }, true)
    }
}
