/*
 * Picks which of two movie-ticket layouts the activity shows, based on whether DataCenter matches
 * or contains the given text.
 */
package com.syvetor.drama.play

import android.view.View
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.MovieTicketBalance

internal class CanUserMovieTicketCheck(val activity: DramaPlayActivity, val episode: DramaItem.Episode , val movieTicketBalance: MovieTicketBalance?) : (String?) -> Unit {
    override fun invoke(text: String?) {
        // Passing either check selects the lottery and withdraw layout.
        if (DataCenter.instance.matchesText(text) || DataCenter.instance.containsText(text)) {
            // 使用金额抽中提现用户
            activity.flUseMovieTicketLotteryAndLevelWithdrawUser.visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so the hidden layout still takes up its space.
            activity.flUseMovieTicketCommonUser.visibility = View.INVISIBLE
            // Only this branch fetches the ad-award ticket count, which CanUserMovieTicketCount
            // then uses to fill the visible layout's label.
            DataCenter.instance.getGlobalAdAwardTicket(CanUserMovieTicketCount(activity, episode, movieTicketBalance))
        } else {
            activity.flUseMovieTicketLotteryAndLevelWithdrawUser.visibility = View.INVISIBLE
            activity.flUseMovieTicketCommonUser.visibility = View.VISIBLE
        }
    }
}
