/*
 * Each invoke builds a new Handler on the main looper, so posted work runs on the main thread.
 */
package com.syvetor.drama.innerbuy

import android.os.Handler
import android.os.Looper

import kotlin.Function0 as ZeroArgFunction

object LoadingV2DialogHandler: ZeroArgFunction<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
