/*
 * When invoked with true, shows the CPOnSPage style for the held activity under the VariantKeys
 * primary key, then starts a single load through ACompareLoadCenter for the same activity; with
 * false it does nothing.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.StringDecoder
import unnamed.VariantKeys

/**
 * 解锁成功广告a
 *
 */
internal class PreLoadUnLockSuccessAdCallback(
    private val activity: Activity
) : (Boolean) -> Unit {
    override fun invoke(multiAdEnable: Boolean) {
        if (multiAdEnable) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val from = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val to = from + VariantKeys.instance.primaryKey
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The show call runs before the load request, and the primary key is read from the
            // shared VariantKeys instance on each invocation.
            CPOnSPage.show(activity, VariantKeys.instance.primaryKey)
            ACompareLoadCenter.instance.startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}
