/*
 * Drives a comparison ad for a NewUserTipView through the shared ACompareLoadCenter. On load, it
 * opens the comparison result and then drops its entries, both for the params this listener was
 * built with. Close and either failure reset the view and go to watch, and a shown ad triggers the
 * view's toast check.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter

import unnamed.AdListenerAdapter
import unnamed.ResultInfo
import unnamed.StringDecoder

internal class CompareAdListener(
    private val tipView: NewUserTipView,
    private val params: ACompareLoadCenter.CompareParams
) : AdListenerAdapter() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        NewUserTipView.resetStateOf(tipView)
        // The result is opened before the entries are removed, and both calls use the same params
        // object that carries this listener.
        ACompareLoadCenter.getInstance().openCompareResult(params)
        ACompareLoadCenter.getInstance().removeEntries(params)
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

    override fun onAdShowed() {
        super.onAdShowed()
        // Unlike the other handlers, this one does not reset the view's state.
        NewUserTipView.checkShowToastOf(tipView)
    }

    override fun onAdShowFailed(info: ResultInfo?) {
        super.onAdShowFailed(info)
        // Message is built but not output
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // info may be null, and the safe call then appends the text null.
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info?.getMessage()
        NewUserTipView.resetStateOf(tipView)
        tipView.goToWatch()
    }
}
