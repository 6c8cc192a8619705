/*
 * Reacts to the drama item request result. The presenter's view shows its float window unless the
 * request succeeded with code 2. A null view skips the float window.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

class ShowFloatWindowCallback(
    private val presenter: DramaMainPresenter
) : (Boolean, Int) -> Unit {

    override fun invoke(requestSuccess: Boolean, requestCode: Int) {
        if (requestSuccess && requestCode == 2) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            presenter.view?.showFloatWindow()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
