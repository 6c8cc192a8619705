/*
 * Reacts to an integer code by showing CPOnSPage for the held activity under the VariantKeys
 * quaternary key, but only when the code is exactly 1005.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.StringDecoder
import unnamed.VariantKeys

internal class PreloadAOnPauseCode1005Callback(
    private val activity: Activity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Any code other than 1005, including 5 and 6, is ignored.
        if (it == 1005) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val from = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val to = from + VariantKeys.instance.quaternaryKey
            CPOnSPage.show(activity, VariantKeys.instance.quaternaryKey)
        }
    }
}
