/*
 * Presenter for the home detail view. It asks DataCenter for the heat-type drama list and passes
 * the result to the attached view. Once destroy clears the view, late results are dropped.
 */
package com.syvetor.drama.home

import com.syvetor.drama.datacenter.DataCenter

import unnamed.BasePresenter
import unnamed.DramaHomeDetailView

class DramaHomeDetailPresenter : BasePresenter
{
    @JvmField var view: DramaHomeDetailView? = null

    fun setView(view: DramaHomeDetailView?) {
        this.view = view
    }

    fun loadAllDramaListByHeatType()
    {
        DataCenter.getInstance().requestDramaListByHeatType { list ->
            view?.allDramaListByHeatTypeCallback(list)
        }
    }

    override fun pause()
    {
    }

    override fun resume()
    {
    }

    override fun destroy()
    {
        view = null
    }
}
