package com.syvetor.drama.main

import kotlin.jvm.functions.Function0

/** S4 onFailure */
internal class StartMainFlowStep4OnFailure(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.view?.showNewUserTip(true)
    }
}
