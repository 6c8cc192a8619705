/*
 * Chooses how to announce a loaded unlock ad from the operate mode, using the presenter page's
 * activity, which may be null.
 */
package com.syvetor.drama.play

import unnamed.AdDisplayController
import unnamed.StringDecoder

/**
 * 解锁短剧加载完成广告 回调
 *
 */
internal class UnlockMovieSkitOnAdLoadedCallback(
    private val adController: AdDisplayController,
    private val presenter: DramaPlayPresenter
) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        // Only mode 5 gets a dialog; every other mode gets a tip.
        if (mode == 5) {
            adController.showDialog(presenter.page?.getActivity(),
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()))
        } else {
            adController.showTip(presenter.page?.getActivity(), StringDecoder.decode(byteArrayOf(),
                byteArrayOf()))
        }
    }
}
