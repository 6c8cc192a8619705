/*
 * Step 4's ad result callback hides the second loading view in both cases, and shows the new-user
 * tip only when the result is false.
 */
package com.syvetor.drama.main


/** S4 onResult */
internal class StartMainFlowStep4OnResult(private val presenter: DramaMainPresenter) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.view?.dismissNewUserRedPocketLoadingView2()
        } else {
            presenter.view?.dismissNewUserRedPocketLoadingView2()
            presenter.view?.showNewUserTip(true)
        }
    }
}
