/*
 * Shows the new-user red pocket dialog, then has the presenter re-check the red pocket on the main
 * thread 200 ms later.
 */
package com.syvetor.drama.main

import unnamed.MainThread

class MainFlowDialogShowCallback(private val presenter: DramaMainPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.getView()?.showNewUserRedPocketDialog(true)
        MainThread.postDelayed({ presenter.runRedPocketCheck() }, 200L)
    }
}
