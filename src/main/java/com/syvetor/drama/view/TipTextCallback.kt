/*
 * Sets the free-get text to one string for code 1004 and another for any other code. A missing
 * view is skipped.
 */
package com.syvetor.drama.view

import unnamed.StringDecoder

internal class TipTextCallback(private val tipView: NewUserTipView) : (Int) -> Unit {
    override fun invoke(code: Int) {
        if (code == 1004) {
            NewUserTipView.getFreeGetTvOf(tipView)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            NewUserTipView.getFreeGetTvOf(tipView)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
