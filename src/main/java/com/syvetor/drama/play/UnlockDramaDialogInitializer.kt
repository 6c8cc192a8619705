package com.syvetor.drama.play

import unnamed.ZeroArgFunction

class UnlockDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction {
    override fun invoke(): UnlockDramaDialog {
        return UnlockDramaDialog(activity)
    }
}
