/*
 * Step 5 works like step 4 but uses the first loading view. When the flag argument is true, it
 * posts a block that shows that view and stamps presenter.loadingStartTime. The block then
 * requests an ad, with StartMainFlowStep5OnResult as the result callback and
 * StartMainFlowStep5Delay as the failure callback, and registers StartMainFlowStep5Finish as the
 * fallback action.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.StringDecoder

/**
 * 步骤 5：显示加载视图并发起请求，未成功时展示新人红包对话框。
 */
internal class StartMainFlowStep5(private val presenter: DramaMainPresenter, private val activity: Activity) : Function2<Boolean, Int, Unit> {

    override fun invoke(p1: Boolean, p2: Int) {
        if (!p1) return

        ComponentManager.getInstance().getMainService().post {
            presenter.view?.showNewUserRedPocketLoadingView()
            presenter.loadingStartTime = System.currentTimeMillis()

            presenter.showAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StartMainFlowStep5OnResult(presenter, activity), StartMainFlowStep5Delay(presenter))
            presenter.setFallbackAction(StartMainFlowStep5Finish(presenter, activity))
        }
    }
}
