/*
 * Turns ad load results into a single callback, which gets the loaded controller on success and
 * null on error.
 */
package com.syvetor.drama.play

import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.MainThread

class PresenterAdListener(
    private val callback: Function1<AdDisplayController?, Unit>,
    private val presenter: DramaPlayPresenter,
    private val ad: AdDisplayController
) : AdListenerAdapter() {

    override fun onSuccess() {
        super.onSuccess()
        callback.invoke(ad)
    }

    override fun onError(value: String?) {
        super.onError(value)
        callback.invoke(null)
        // After the failure is signalled, the presenter's unlock-ad refresh is posted to the main
        // thread rather than run inline.
        MainThread.post {
            presenter.refreshUnLockSuccessAd()
        }
    }
}
