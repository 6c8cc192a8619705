/*
 * Logs a red packet float event that carries the reward verify message, along with the activity's
 * module context, but only when that message is non-null.
 */
package com.syvetor.drama.play

import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class RedpackFloatTrackCallback(
    private val activity: DramaPlayActivity
) : (String?) -> Unit {

    override fun invoke(mRewardVerifyMsg: String?) {
        mRewardVerifyMsg?.let {
            DramaTrackUtils.trackRedpacketFloat(
                activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), it
            )
        }

    }
}
