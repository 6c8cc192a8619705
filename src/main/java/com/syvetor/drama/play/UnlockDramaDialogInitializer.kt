/*
 * Zero-argument factory that returns a new UnlockDramaDialog for the held DramaPlayActivity on
 * each call.
 */
package com.syvetor.drama.play

import kotlin.Function0 as ZeroArgFunction

class UnlockDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction<UnlockDramaDialog> {
    override fun invoke(): UnlockDramaDialog {
        return UnlockDramaDialog(activity)
    }
}
