/*
 * Step 5's ad failure callback shows the red pocket dialog, then resumes the presenter's main flow
 * 200 ms later.
 */
package com.syvetor.drama.main

import unnamed.MainThread

/** S5 delay */
internal class StartMainFlowStep5Delay(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.view?.showNewUserRedPocketDialog(true)
        MainThread.postDelayed({ presenter.continueMainFlow() }, 200L)
    }
}
