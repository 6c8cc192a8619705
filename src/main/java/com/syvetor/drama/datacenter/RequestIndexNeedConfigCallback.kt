/*
 * Decides, once user info arrives, whether the caller's callback can be answered at once or must
 * wait for a data refresh. If the center is available for the stored time, true is posted to the
 * main thread. Otherwise the center's atomic loading flag lets only the first caller register its
 * callback in the center's listener list and start a refresh. Later callers post a check to the
 * main thread instead.
 */
package com.syvetor.drama.datacenter

import unnamed.InfoCallback
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo2

class RequestIndexNeedConfigCallback(
    private val time: Long,
    private val center: DataCenter,
    private val callback: (Boolean) -> Unit
) : InfoCallback {

    override fun onResult(info: UserInfo2?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + time
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (center.isAvailable(time)) {
            MainThread.post {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                callback.invoke(true)
            }
            return
        }
        // Only the first caller starts the refresh; later callers queue their callback
        if (center.getLoadingFlag().compareAndSet(false, true)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.getListeners().add(callback)
            center.refresh(true, IndexNeedConfigSuccessCallback(center))
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            MainThread.post({
                // The state is checked again on the main thread because the refresh may have ended
                // after compareAndSet failed. The callback is queued while loading is still
                // running or the center is not available for Long.MAX_VALUE. Otherwise the refresh
                // has already finished, so the callback gets true directly.
                if (center.getLoadingFlag().get() || !center.isAvailable(Long.MAX_VALUE)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    center.getListeners().add(callback)
                } else {
                    MainThread.post {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        callback.invoke(true)
                    }
                }
            }, true)
        }
    }

    override fun onFailure(error: String?) {
    }
}
