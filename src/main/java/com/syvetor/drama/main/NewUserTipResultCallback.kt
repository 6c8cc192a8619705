/*
 * Passes the received Boolean through to the optional callback; with a null callback nothing
 * happens.
 */
package com.syvetor.drama.main

/**
 * 新用户提示结果回调
 */
class NewUserTipResultCallback(private val callback: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (ok) {
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }
}
