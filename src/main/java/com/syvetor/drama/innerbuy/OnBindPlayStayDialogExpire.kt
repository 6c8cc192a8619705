package com.syvetor.drama.innerbuy

import unnamed.OneArgFunction

class OnBindPlayStayDialogExpire(private val fragment:DramaInnerBuyFragmentB): OneArgFunction<String, Unit> {
    override fun invoke(expireTime: String) {
        fragment.dramaInnerPlayStayDialog?.setExpireTime(expireTime)
    }
}
