/*
 * Ignores both arguments and always asks whether the new-user red pocket should show, forwarding
 * the episode index.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil

internal class ViewDrama1FinishCallback(val activity: DramaPlayActivity, val episodeIndex: Int) : (Boolean, Int) -> Unit {
    override fun invoke(success: Boolean, type: Int) {
        UserUtil.needShowNewUserRedPocket(ViewDrama1FinishResultCallback(activity, episodeIndex))
    }
}
