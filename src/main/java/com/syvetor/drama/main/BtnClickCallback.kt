/*
 * Turns a click-type code into an award claim on the fragment's presenter, but only for 1004.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

class BtnClickCallback(
    private val fragment: DramaMainFragment
) : (Int) -> Unit {
    override fun invoke(clickType: Int) {
        // Other codes are ignored; the fragment's presenter must be a DramaMainPresenter or the
        // cast fails.
        if (clickType == 1004) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            (fragment.presenter as DramaMainPresenter).receiveAward(true)
        }
    }
}
