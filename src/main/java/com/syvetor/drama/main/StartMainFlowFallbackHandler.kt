/*
 * Fallback start of the main flow: when the guide page may show, the new-user red pocket dialog is
 * posted to the main service; otherwise nothing happens.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager

/**
 * 启动主流程的回调：仅可显示引导页时直接弹新人红包弹窗（[DramaMainPresenter]），不拉取广告。
 */
internal class StartMainFlowFallbackHandler(
    private val presenter: DramaMainPresenter
) :
    (Boolean, Int) -> Unit {
    override fun invoke(isCanShowGuidePage: Boolean, init: Int) {
        if (isCanShowGuidePage) {
            // Posting defers the view call, and a view that is null by then is skipped.
            ComponentManager.getInstance().getMainService().post {
                presenter.view?.showNewUserRedPocketDialog(true)
            }
        }
    }
}
