package com.syvetor.drama.play

import unnamed.ZeroArgFunction

class UpLevelDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction {
    override fun invoke(): UpLevelDramaDialog {
        return UpLevelDramaDialog(activity)
    }
}
