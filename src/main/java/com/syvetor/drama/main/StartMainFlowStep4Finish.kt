/*
 * Step 4's fallback reports an app-background event, hides the second loading view and shows the
 * new-user tip.
 */
package com.syvetor.drama.main

import unnamed.SensorsTracker

/** S4 finish */
internal class StartMainFlowStep4Finish(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        SensorsTracker.trackAppBackground()
        presenter.view?.dismissNewUserRedPocketLoadingView2()
        presenter.view?.showNewUserTip(true)
    }
}
