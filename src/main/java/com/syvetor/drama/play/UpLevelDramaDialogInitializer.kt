package com.syvetor.drama.play

import kotlin.jvm.functions.Function0 as ZeroArgFunction

class UpLevelDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction {
    override fun invoke(): UpLevelDramaDialog {
        return UpLevelDramaDialog(activity)
    }
}
