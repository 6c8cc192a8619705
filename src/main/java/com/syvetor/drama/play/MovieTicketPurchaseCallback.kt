/*
 * Ad listener for the ticket purchase flow, in which each override first runs the base
 * DramaAdapter behaviour and then updates the play screen. Showing the ad only hides the loading
 * indicator. Closing the ad, or failing to load or show it, posts MovieTicketEvent(1) and asks
 * DramaPlayPresenter to request the ticket, so the request runs whether the ad finishes or fails.
 */
package com.syvetor.drama.play

import com.syvetor.drama.a.style.CPOnSPage
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.ResultInfo

class MovieTicketPurchaseCallback(
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val movieTicketBalance: MovieTicketBalance?
) : CPOnSPage.DramaAdapter() {
    override fun onAdShowed() {
        super.onAdShowed()
        activity.hideLoading()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        EventBus.getDefault().post(MovieTicketEvent(1))
        activity.getPresenter<DramaPlayPresenter>()
            .requestUserMovieTicket(episode, movieTicketBalance)
    }

    override fun onAdFailed(s: String?) {
        super.onAdFailed(s)
        activity.hideLoading()
        EventBus.getDefault().post(MovieTicketEvent(1))
        activity.getPresenter<DramaPlayPresenter>()
            .requestUserMovieTicket(episode, movieTicketBalance)
    }

    /**
     * Unlike onAdFailed, this path makes no hideLoading call.
     */
    override fun onAdShowFailed(info: ResultInfo?) {
        super.onAdShowFailed(info)
        EventBus.getDefault().post(MovieTicketEvent(1))
        activity.getPresenter<DramaPlayPresenter>()
            .requestUserMovieTicket(episode, movieTicketBalance)
    }
}
