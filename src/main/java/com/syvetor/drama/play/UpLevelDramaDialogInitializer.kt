/*
 * Zero-argument factory that returns a new UpLevelDramaDialog for the held DramaPlayActivity on
 * each call.
 */
package com.syvetor.drama.play

import kotlin.Function0 as ZeroArgFunction

class UpLevelDramaDialogInitializer(private val activity: DramaPlayActivity) : ZeroArgFunction<UpLevelDramaDialog> {
    override fun invoke(): UpLevelDramaDialog {
        return UpLevelDramaDialog(activity)
    }
}
