/*
 * Step 5's ad result callback has two branches. Both hide the first loading view, apply the
 * tertiary variant and start two single loads in ACompareLoadCenter. A false result also shows the
 * red pocket dialog and passes true as the extra applyVariant argument.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.StringDecoder
import unnamed.VariantKeys

/** S5 onResult */
internal class StartMainFlowStep5OnResult(private val presenter: DramaMainPresenter, private val activity: Activity) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.view?.dismissNewUserRedPocketLoadingView()
            // The true branch calls the two-argument form of applyVariant and shows no dialog.
            presenter.applyVariant(activity, VariantKeys.instance.tertiaryKey)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        } else {
            // The false branch repeats StartMainFlowStep5Finish step for step, except for the
            // app-background tracking call.
            presenter.view?.dismissNewUserRedPocketLoadingView()
            presenter.view?.showNewUserRedPocketDialog(true)
            presenter.applyVariant(activity, VariantKeys.instance.tertiaryKey, true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.Companion.getInstance().startSingleLoad(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}
