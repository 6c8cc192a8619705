/*
 * For code 5 or 6, shows CPOnSPage for the held activity with the VariantKeys primary key rather
 * than the quaternary one.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.StringDecoder
import unnamed.VariantKeys

/**
 * 解锁广告a
 *
 */
internal class PreloadUnLockShowKpaCallback(
    private val activity: Activity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Other codes leave the screen unchanged.
        if (it == 5 || it == 6) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val from = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val to = from + VariantKeys.instance.primaryKey
            CPOnSPage.show(activity, VariantKeys.instance.primaryKey)
        }
    }
}
