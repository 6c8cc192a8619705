package com.syvetor.drama.play

import kotlin.jvm.functions.Function0 as ZeroArgFunction

class UnlockDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction {
    override fun invoke(): UnlockDramaDialog {
        return UnlockDramaDialog(activity)
    }
}
