/*
 * Starts ad preloading on the given activity, depending on the withdraw-guide state. State 1 hands
 * the cached guide to a dispatcher. State 4 requests drama items and branches on the result code,
 * then on the new-user red-pocket state or new-user status. Depending on the branch, it starts a
 * duration loader, a single compare load or a page show, and schedules the tab-switch ad preload.
 * Any other state does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.TabSwitchUtil
import com.syvetor.drama.util.UserUtil
import unnamed.DramaAKeys
import unnamed.DurationLoader
import unnamed.MainThread
import unnamed.StringDecoder

class PreLoadDramaAHandler(
    private val activity: Activity
) : (Int) -> Unit {

    override fun invoke(withdrawGuideState: Int) {
        when (withdrawGuideState) {
            1 -> {
                // In state 1 the work passes to PreLoadDramaADispatcher through the cached
                // withdraw guide.
                DataCenter.instance.getCachedWithdrawGuide(
                    PreLoadDramaADispatcher(activity)
                )
            }
            4 -> {
                DataCenter.instance.requestDramaItems { requestSuccess, requestCode ->
                    if (requestCode == 2) {
                        // Code 2 from the item request leads here. requestSuccess is not checked,
                        // so the code alone decides the branch.
                        UserUtil.needShowNewUserRedPocket { needShowNewUserRedPocket, newUserRedPocketState ->
                            when (newUserRedPocketState) {
                                // Red-pocket state 4 only starts the duration loader, and only
                                // when the red pocket is to be shown.
                                4 -> {
                                    if (needShowNewUserRedPocket) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        val preLoadKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        DurationLoader.instance.start(activity, preLoadKey)
                                    }
                                }
                                5, 6 -> {
                                    if (needShowNewUserRedPocket) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        val logMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                                DramaAKeys.opsD
                                        val preLoadKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        // When the red pocket is to be shown in states 5 and 6, a
                                        // single compare load starts and CPOnSPage is shown with
                                        // the DramaAKeys.opsD key.
                                        ACompareLoadCenter.lazyInstance.startSingleLoad(
                                            preLoadKey,
                                            activity
                                        )
                                        CPOnSPage.show(
                                            activity,
                                            DramaAKeys.opsD
                                        )
                                        /**延迟预加载Tab切换广告*/
                                        MainThread.postDelayed({
                                            TabSwitchUtil.instance.preLoadTabSwitchAd(activity)
                                        },30000)
                                    }else{
                                        // Without the red pocket, the tab-switch preload comes
                                        // after 3 s instead of 30 s. Red-pocket states other than
                                        // 5 and 6 schedule no preload.
                                        MainThread.postDelayed({
                                            TabSwitchUtil.instance.preLoadTabSwitchAd(activity)
                                        },3000)

                                    }
                                }
                            }
                        }
                    } else {
                        // Any request code other than 2 falls back to the new-user check, which
                        // starts a single compare load only for new users.
                        UserUtil.isNewUser { isNewUser ->
                            if (isNewUser) {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val preLoadKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                ACompareLoadCenter.lazyInstance.startSingleLoad(
                                    preLoadKey,
                                    activity
                                )
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }
}
