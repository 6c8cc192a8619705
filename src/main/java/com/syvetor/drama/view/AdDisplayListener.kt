/*
 * Reacts to ad events for a NewUserTipView. A loaded ad is shown through the controller in the
 * view's activity. A close, a load failure or a show failure sends the user on through goToWatch.
 * Every handler except onAdShowed first resets the view's state.
 */
package com.syvetor.drama.view

import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.ResultInfo
import unnamed.StringDecoder

internal class AdDisplayListener(
    private val tipView: NewUserTipView,
    private val controller: AdDisplayController
) : AdListenerAdapter() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        NewUserTipView.resetStateOf(tipView)
        controller.show(NewUserTipView.getActivityOf(tipView))
    }

    override fun onAdClosed() {
        super.onAdClosed()
        NewUserTipView.resetStateOf(tipView)
        tipView.goToWatch()
    }

    override fun onAdFailed(msg: String?) {
        super.onAdFailed(msg)
        // Message is built but not output
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
        NewUserTipView.resetStateOf(tipView)
        tipView.goToWatch()
    }

    /**
     * Showing needs no extra step here; the view moves on only once the ad closes.
     */
    override fun onAdShowed() {
        super.onAdShowed()
    }

    override fun onAdShowFailed(info: ResultInfo?) {
        super.onAdShowFailed(info)
        NewUserTipView.resetStateOf(tipView)
        tipView.goToWatch()
    }
}
