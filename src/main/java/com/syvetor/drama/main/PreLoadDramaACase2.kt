/*
 * Callback for plan 1002, passed to UserUtil.needShowNewUserRedPocket. When the first argument is
 * true it starts four single ad loads through ACompareLoadCenter.instance against the held
 * Activity; otherwise it does nothing. tabIndex is ignored, so the outcome depends only on the
 * Boolean.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder

/**
 * 预加载广告用例2
 */
class PreLoadDramaACase2(private val activity: Activity) : (Boolean, Int) -> Unit {
    override fun invoke(showGuide: Boolean, tabIndex: Int) {
        if (showGuide) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The four loads fire back to back in one call, so all of them are started before
            // invoke returns; whether they then run concurrently is up to ACompareLoadCenter.
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
        }
    }
}
