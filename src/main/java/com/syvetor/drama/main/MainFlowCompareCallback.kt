/*
 * Records a background event, swaps the new-user loading view for the red pocket dialog and starts
 * comparison ad loads for the host activity. MainFlowUserTipCallback hands it to
 * scheduleInnerScreenAdTimeoutFor, so it runs when that timeout fires. Only then is the background
 * event tracked.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.SensorsTracker
import unnamed.StringDecoder
import unnamed.VariantKeys

class MainFlowCompareCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function0<Unit> {

    override fun invoke() {
        SensorsTracker.trackAppBackground()
        presenter.getView()?.dismissNewUserRedPocketLoadingView()
        presenter.getView()?.showNewUserRedPocketDialog(true)
        val tertiaryKey = VariantKeys.getTertiaryKey()
        presenter.loadCompareAdFor(activity, tertiaryKey, true)
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val key2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val value2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Two separate single loads are started on the shared ACompareLoadCenter instance, each
        // with its own decoded identifier and the same activity.
        ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
    }
}
