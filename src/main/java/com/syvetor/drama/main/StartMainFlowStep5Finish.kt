/*
 * Step 5's fallback reports an app-background event and replaces the first loading view with the
 * new-user red pocket dialog. It applies the tertiary variant and starts two single loads in
 * ACompareLoadCenter for the activity.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.SensorsTracker
import unnamed.StringDecoder
import unnamed.VariantKeys

/** S5 finish */
internal class StartMainFlowStep5Finish(private val presenter: DramaMainPresenter, private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        SensorsTracker.trackAppBackground()
        presenter.view?.dismissNewUserRedPocketLoadingView()
        presenter.view?.showNewUserRedPocketDialog(true)
        // The third argument is true here, as in the false branch of StartMainFlowStep5OnResult;
        // that class's true branch uses the two-argument form.
        presenter.applyVariant(activity, VariantKeys.instance.tertiaryKey, true)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
    }
}
