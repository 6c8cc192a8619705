package com.syvetor.drama.datacenter

import unnamed.InfoCallback
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.UserInfo

class RequestIndexNeedConfigCallback(
    private val time: Long,
    private val center: DataCenter,
    private val callback: (Boolean) -> Unit
) : InfoCallback {

    override fun onResult(info: UserInfo?) {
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
        if (center.cachedFlag.compareAndSet(false, true)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            center.listeners.add(callback)
            center.refreshStatus(true, RequestIndexNeedConfigSuccess(center))
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            MainThread.postDelayed({
                if (center.cachedFlag.get() || !center.isAvailable(Long.MAX_VALUE)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    center.listeners.add(callback)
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
