/*
 * Callback for UserUtil.isNewUser, used by the dispatcher's default branch: a true result starts
 * one single ad load for the held Activity, and false does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder

/**
 * 预加载广告用例5
 */
class PreLoadDramaACase5(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(isNew: Boolean) {
        if (isNew) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
        }
    }
}
