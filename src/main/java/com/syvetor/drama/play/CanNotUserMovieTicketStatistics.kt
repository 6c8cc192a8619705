/*
 * Takes the loaded user statistics and checks withdraw-guide test-group membership. It passes the
 * statistics, member flag and episode to CanNotUserMovieTicketResult, which receives the group
 * result.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem
import unnamed.UserInfo2

internal class CanNotUserMovieTicketStatistics(val activity: DramaPlayActivity, val isMemberUser: Boolean ,val unLockEpisode: DramaItem.Episode) : (UserInfo2.UserStatistics) -> Unit {
    override fun invoke(userStatistics: UserInfo2.UserStatistics) {

        UserUtil.isWithdrawGuideTestGroup(CanNotUserMovieTicketResult(userStatistics, activity, isMemberUser, unLockEpisode))
    }
}
