/*
 * Zero-argument factory that returns a new UnlockDramaDialog2 for the held DramaPlayActivity on
 * each call.
 */
package com.syvetor.drama.play

import kotlin.Function0 as ZeroArgFunction

class UnlockDramaDialog2Initializer(private val activity: DramaPlayActivity) : ZeroArgFunction<UnlockDramaDialog2> {
    override fun invoke(): UnlockDramaDialog2 {
        return UnlockDramaDialog2(activity)
    }
}
