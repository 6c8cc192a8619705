/*
 * Turns ad load events into one callback: success delivers the ad this listener was built with,
 * and an error delivers null, so callers test for null to learn the result.
 */
package com.syvetor.drama.play

import unnamed.AdDisplayController
import unnamed.AdListenerAdapter

/**
 * 预加载激励视频：加载成功回调广告，失败回调 null
 */
class LoadAdHolderListener(
    private val callback: (AdDisplayController?) -> Unit,
    private val ad: AdDisplayController
) : AdListenerAdapter() {

    override fun onSuccess() {
        super.onSuccess()
        callback.invoke(ad)
    }

    override fun onError(value: String?) {
        super.onError(value)
        callback.invoke(null)
    }
}
