/*
 * Chains two ad stages: when the outer adapter succeeds, a second page is attached with the
 * primary key, and its events are relayed to the wrapped callback with the inner controller copied
 * over first. The outer success is not forwarded itself, so the callback hears only the inner
 * events and the outer error. Both error paths, and the inner close, post preloadUnLockShowKpa on
 * the main thread.
 */
package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import unnamed.MainThread
import unnamed.VariantKeys

class ResumePresenterAdapter(
    private val activity: Activity,
    private val callback: CPOnSPage.DramaAdapter,
    private val presenter: DramaPlayPresenter
) : CPOnSPage.DramaAdapter() {

    override fun onSuccess() {
        super.onSuccess()
        CPOnSPage.attach(activity, VariantKeys.getPrimaryKey(), object : CPOnSPage.DramaAdapter() {
            override fun onSuccess() {
                super.onSuccess()
                // The controller is set before the call, so the callback sees the inner stage's
                // controller when it handles the event.
                callback.controller = this.controller
                callback.onSuccess()
            }

            override fun onShow() {
                super.onShow()
                callback.controller = this.controller
                callback.onShow()
            }

            override fun onError(value: String?) {
                super.onError(value)
                callback.controller = this.controller
                callback.onError(value)
                MainThread.post { resumePresenterWithActivity(presenter, activity) }
            }

            // Close is not relayed to the callback and leaves its controller unchanged; it only
            // schedules the preload.
            override fun onClose() {
                super.onClose()
                MainThread.post { resumePresenterOnError(presenter, activity) }
            }

            private fun resumePresenterWithActivity(presenter: DramaPlayPresenter, activity: Activity) {
                presenter.preloadUnLockShowKpa(activity)
            }

            private fun resumePresenterOnError(presenter: DramaPlayPresenter, activity: Activity) {
                presenter.preloadUnLockShowKpa(activity)
            }
        })
    }

    override fun onError(value: String?) {
        super.onError(value)
        callback.controller = this.controller
        callback.onError(value)
        MainThread.post { resumePresenterAfterLogin(presenter, activity) }
    }

    private fun resumePresenterAfterLogin(presenter: DramaPlayPresenter, activity: Activity) {
        presenter.preloadUnLockShowKpa(activity)
    }
}
