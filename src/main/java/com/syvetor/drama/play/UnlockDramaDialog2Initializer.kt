package com.syvetor.drama.play

import kotlin.jvm.functions.Function0 as ZeroArgFunction

class UnlockDramaDialog2Initializer(private val activity: DramaPlayActivity) : ZeroArgFunction {
    override fun invoke(): UnlockDramaDialog2 {
        return UnlockDramaDialog2(activity)
    }
}
