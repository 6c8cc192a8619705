/*
 * All work happens inside one post to the main service and only when isCanShowGuidePage is true;
 * otherwise the handler does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * 启动主流程的回调。
 * 可显示引导页时展示新人红包加载框，拉取新用户广告并挂超时兜底
 * （[DramaMainPresenter.loadNewUserInnerScreenAdFor] / [DramaMainPresenter.scheduleInnerScreenAdTimeoutFor]）；
 * 加载回调为 false、失败回调或超时时展示新人红包弹窗。
 */
internal class StartMainFlowHandler(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) :
    (Boolean, Int) -> Unit {
    override fun invoke(isCanShowGuidePage: Boolean, init: Int) {
        if (isCanShowGuidePage) {
            // 可显示引导页时预拉取
            ComponentManager.getInstance().getMainService().post {
                presenter.view?.showNewUserRedPocketLoadingView()
                // The start time is stored right after the loading view appears and before the
                // load and timeout are started.
                presenter.setStartTime(System.currentTimeMillis())

                presenter.loadNewUserInnerScreenAdFor(
                    activity,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ,  { b ->
                    if (b) {
                        presenter.view?.dismissNewUserRedPocketLoadingView()
                    } else {
                        presenter.view?.dismissNewUserRedPocketLoadingView()
                        presenter.view?.showNewUserRedPocketDialog(true)
                    }
                },{
                    // The failure callback shows the dialog without dismissing the loading view.
                    presenter.view?.showNewUserRedPocketDialog(true)
                })

                // The timeout is scheduled after the load call; when it fires it tracks an
                // app-background event, dismisses the loading view and shows the dialog.
                presenter.scheduleInnerScreenAdTimeoutFor({
                    SensorsTracker.trackAppBackground()
                    presenter.view?.dismissNewUserRedPocketLoadingView()
                    presenter.view?.showNewUserRedPocketDialog(true)
                })
            }
        }
    }
}
