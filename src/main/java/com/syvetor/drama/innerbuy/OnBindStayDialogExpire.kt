package com.syvetor.drama.innerbuy

import unnamed.OneArgFunction

class OnBindStayDialogExpire(private val fragment:DramaInnerBuyFragmentB): OneArgFunction<String, Unit> {
    override fun invoke(expireTime: String) {
        fragment.stayDialog?.setExpireTime(expireTime)
    }
}
