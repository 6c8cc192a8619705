/*
 * Passes an expire time string to the fragment's stay dialog, doing nothing while that dialog is
 * null.
 */
package com.syvetor.drama.innerbuy

import kotlin.Function1 as OneArgFunction

class OnBindStayDialogExpire(private val fragment:DramaInnerBuyFragmentB): OneArgFunction<String, Unit> {
    override fun invoke(expireTime: String) {
        fragment.stayDialog?.setExpireTime(expireTime)
    }
}
