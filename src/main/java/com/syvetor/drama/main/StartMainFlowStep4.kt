/*
 * Only when the flag argument is true does this post one block to the main service. The block
 * shows the second loading view, stamps presenter.loadingStartTime and asks the presenter to show
 * an ad, with StartMainFlowStep4OnResult as the result callback and StartMainFlowStep4OnFailure as
 * the failure callback. It then registers StartMainFlowStep4Finish as the fallback action.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.StringDecoder

/**
 * 步骤 4：显示加载视图 2 并发起请求，未成功时展示新人提示。
 */
internal class StartMainFlowStep4(private val presenter: DramaMainPresenter, private val activity: Activity) : Function2<Boolean, Int, Unit> {

    override fun invoke(p1: Boolean, p2: Int) {
        if (!p1) return

        ComponentManager.getInstance().getMainService().post {
            presenter.view?.showNewUserRedPocketLoadingView2()
            presenter.loadingStartTime = System.currentTimeMillis()

            presenter.showAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
               StartMainFlowStep4OnResult(presenter),  StartMainFlowStep4OnFailure(presenter))
            presenter.setFallbackAction(StartMainFlowStep4Finish(presenter))
        }
    }
}
