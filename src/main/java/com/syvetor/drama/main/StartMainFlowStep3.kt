/*
 * Only when the flag argument is true does this post a task to the main service that shows the
 * new-user red pocket dialog on the presenter's view.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager

/**
 * 步骤 3：展示新人红包对话框。
 */
internal class StartMainFlowStep3(private val presenter: DramaMainPresenter) : Function2<Boolean, Int, Unit> {

    override fun invoke(p1: Boolean, p2: Int) {
        if (!p1) return
        ComponentManager.getInstance().getMainService().post {
            presenter.view?.showNewUserRedPocketDialog(true)
        }
    }
}
