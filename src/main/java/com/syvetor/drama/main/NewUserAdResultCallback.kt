/*
 * Chooses the controller's show timeout from the config. A positive firstAdTimeoutSec has one
 * second added and is converted to ms, so 2.5 gives 3500. Otherwise the default timeout is used.
 */
package com.syvetor.drama.main

import unnamed.AdDisplayController
import unnamed.UserInfo2 as UserInfo

class NewUserAdResultCallback(
    private val dramaA: AdDisplayController
) : (UserInfo.FastAdConfig?) -> Unit {

    override fun invoke(config: UserInfo.FastAdConfig?) {
        val needShowRemainTime = config?.firstAdTimeoutSec ?: 0.0
        if (needShowRemainTime > 0.0) {
            val timeOut = (needShowRemainTime + 1) * 1000
            dramaA.showWithTimeout(timeOut.toLong())
        } else {
            dramaA.showWithDefaultTimeout()
        }
    }

}
