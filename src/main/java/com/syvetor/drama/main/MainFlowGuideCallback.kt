/*
 * Runs the new-user check only when no guide needs showing, and routes its answer to
 * MainFlowBuyPageCallback.
 */
package com.syvetor.drama.main

import com.syvetor.drama.util.UserUtil

class MainFlowGuideCallback(private val presenter: DramaMainPresenter) : Function1<Boolean, Unit> {
    override fun invoke(needShow: Boolean) {
        if (!needShow) {
            UserUtil.isNewUser(MainFlowBuyPageCallback(presenter))
        }
    }
}
