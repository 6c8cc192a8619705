/*
 * Passes balance info from DataCenter to the attached view. destroy clears the view, so any
 * balance reply arriving later is dropped.
 */
package com.syvetor.drama.home.kuaishou

import com.syvetor.drama.datacenter.DataCenter
import unnamed.BasePresenter
import unnamed.DramaKSHomeView

class DramaKSHomePresenter: BasePresenter {

    var view: DramaKSHomeView? = null

    override fun destroy() {
        view = null
    }

    override fun pause() {

    }

    override fun resume() {

    }

    fun loadBalanceInfo() {
        DataCenter.instance.getBalanceInfo {
            view?.balanceInfoCallback(it)
        }
    }

}
