package com.syvetor.drama.play

/**
 * Receives the failure message of a price request and ignores it.
 */
internal object ReceiveAwardFailureCallback : (String?) -> Unit {
    override fun invoke(style1: String?) {
        // 失败时不做处理
    }
}
