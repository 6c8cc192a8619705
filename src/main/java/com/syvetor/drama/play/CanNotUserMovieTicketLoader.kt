/*
 * Once told whether the user is a member, requests the user's statistics from DataCenter and
 * forwards them to the next step.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem

internal class CanNotUserMovieTicketLoader(val activity: DramaPlayActivity , val unLockEpisode: DramaItem.Episode) : (Boolean) -> Unit {
    override fun invoke(isMemberUser: Boolean) {
        DataCenter.instance.requestUserStatisticalData(CanNotUserMovieTicketStatistics(activity, isMemberUser, unLockEpisode))
    }
}
