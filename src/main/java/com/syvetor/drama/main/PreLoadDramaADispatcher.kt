/*
 * Maps a plan id to a preload callback and hands it to UserUtil. Plans 1001 to 1005 go through
 * needShowNewUserRedPocket, and any other id goes through isNewUser with case 5.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.util.UserUtil

/**
 * 预加载广告调度器
 */
class PreLoadDramaADispatcher(private val activity: Activity) : (Int) -> Unit {
    override fun invoke(abtestPlanId: Int) {
        when (abtestPlanId) {
            // Plans 1001 and 1004 share case 1.
            1001, 1004 -> UserUtil.needShowNewUserRedPocket(
                PreLoadDramaACase1(
                    activity
                )
            )
            1002 -> UserUtil.needShowNewUserRedPocket(PreLoadDramaACase2(activity))
            1003 -> UserUtil.needShowNewUserRedPocket(PreLoadDramaACase3(activity))
            1005 -> UserUtil.needShowNewUserRedPocket(PreLoadDramaACase4(activity))
            else -> UserUtil.isNewUser(PreLoadDramaACase5(activity))
        }
    }
}
