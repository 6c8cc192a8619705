package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.util.UserUtil
import kotlin.jvm.functions.Function1
import unnamed.StringDecoder

class MainFlowRouteCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function1<Int, Unit> {

    override fun invoke(route: Int) {
        when (route) {
            1001 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(ShowRedPocketCallback(presenter, activity))
            }
            1002 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(ShowGuideCallback(presenter))
            }
            1003 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(ShowDialogCallback(presenter))
            }
            1004 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(ShowCompareCallback(presenter, activity))
            }
            1005 -> {
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(ShowUserTipCallback(presenter, activity))
            }
            else -> {
                presenter.checkNewUserTip()
            }
        }
    }
}
