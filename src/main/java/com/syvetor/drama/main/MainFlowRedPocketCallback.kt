/*
 * Handles the result of the new-user inner-screen ad load that MainFlowUserTipCallback starts.
 * Both outcomes hide the loading view and start two single loads on ACompareLoadCenter. They
 * differ in which presenter load runs and in whether the red pocket dialog is shown.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder
import unnamed.VariantKeys

class MainFlowRedPocketCallback(
    private val presenter: DramaMainPresenter,
    private val activity: Activity
) : Function1<Boolean, Unit> {

    override fun invoke(loaded: Boolean) {
        if (loaded) {
            presenter.getView()?.dismissNewUserRedPocketLoadingView()
            val tertiaryKey = VariantKeys.getTertiaryKey()
            // On success the dialog is not shown here; only loadNewUserCompareAd runs, with the
            // activity and the variant key.
            presenter.loadNewUserCompareAd(activity, tertiaryKey)
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val key2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val value2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Both branches end with two single loads on the shared ACompareLoadCenter instance,
            // each with its own decoded identifier.
            ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        } else {
            presenter.getView()?.dismissNewUserRedPocketLoadingView()
            // A failed load falls back to showing the dialog directly and calling loadCompareAdFor
            // with true. These are the same steps MainFlowCompareCallback runs when the timeout
            // fires, but no background event is tracked here.
            presenter.getView()?.showNewUserRedPocketDialog(true)
            val tertiaryKey = VariantKeys.getTertiaryKey()
            presenter.loadCompareAdFor(activity, tertiaryKey, true)
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val value = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val key2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val value2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}
