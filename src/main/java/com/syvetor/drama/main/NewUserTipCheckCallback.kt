/*
 * Reduces a (Boolean, Int) result to one Boolean: reason 2 gives false directly, and any other
 * reason defers to UserUtil.isNewUser.
 */
package com.syvetor.drama.main

import com.syvetor.drama.util.UserUtil

/**
 * 检查是否为新用户的回调
 */
class NewUserTipCheckCallback(private val callback: ((Boolean) -> Unit)?) :
    (Boolean, Int) -> Unit {
    override fun invoke(ok: Boolean, reason: Int) {
        if (reason != 2) {
            UserUtil.isNewUser(NewUserTipResultCallback(callback))
        } else {
            callback?.invoke(false)
        }
    }
}
