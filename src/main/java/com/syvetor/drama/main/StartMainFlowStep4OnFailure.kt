/*
 * Step 4's ad failure callback only shows the new-user tip.
 */
package com.syvetor.drama.main


/** S4 onFailure */
internal class StartMainFlowStep4OnFailure(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.view?.showNewUserTip(true)
    }
}
