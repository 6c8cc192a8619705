/*
 * Takes the user statistics, asks UserUtil whether the user is in the withdraw-guide test group,
 * and hands the statistics to CanNotUserMovieTicketAltStatisticsCallback, which reports and then
 * treats the unlock as failed.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil

import unnamed.DramaItem
import kotlin.Function1 as Function1
import unnamed.UserInfo2

/**
 * 获得用户信息
 */
class CanNotUserMovieTicketAltUserCallback(private val activity: DramaPlayActivity,
                                           private val unlockEpisode: DramaItem.Episode) : Function1<UserInfo2.UserStatistics, Unit> {
    override fun invoke(p1: UserInfo2.UserStatistics) {
        UserUtil.isWithdrawGuideTestGroup(CanNotUserMovieTicketAltStatisticsCallback(p1, activity, unlockEpisode))
    }
}
