/*
 * Supplies a new Handler bound to the main looper on each invocation.
 */
package com.syvetor.drama.play.csj

import android.os.Handler
import android.os.Looper

/**
 * 创建主线程 Handler
 */
internal object VideoStatusChangeHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
