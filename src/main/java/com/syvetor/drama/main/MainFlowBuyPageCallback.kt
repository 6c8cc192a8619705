package com.syvetor.drama.main

import com.syvetor.drama.util.UserGroupTestManager

class MainFlowBuyPageCallback(private val presenter: DramaMainPresenter) : Function1<Boolean, Unit> {
    override fun invoke(newUser: Boolean) {
        // In the test group the buy page is only opened for new users
        if (UserGroupTestManager.instance.isTestGroup()) {
            if (newUser) {
                presenter.getView()?.goToInnerBuyPage(newUser)
            }
        } else {
            presenter.getView()?.goToInnerBuyPage(newUser)
        }
    }
}
