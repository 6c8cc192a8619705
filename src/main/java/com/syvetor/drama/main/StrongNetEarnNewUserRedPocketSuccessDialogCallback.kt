/*
 * Wires and shows the new-user red pocket success dialog held by the fragment, running as a
 * callback that receives a drama item and a channel string. Both button handlers are set before
 * the dialog is shown. Showing waits until the main service is ready, and a red envelope event
 * follows 300 ms later.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.MainThread
import unnamed.RedEnvelopeShowEvent
import unnamed.SensorsTracker
import unnamed.StringDecoder

class StrongNetEarnNewUserRedPocketSuccessDialogCallback(
    private val fragment: DramaMainFragment,
    private val isCanWithdraw: Boolean
) : Function2<DramaItem, String, Unit> {
    override fun invoke(drama: DramaItem, endlessChannel: String) {
        fragment.newUserRedPocketSuccessDialog.grantCallback =
            NewUserRedPocketDismissCallback(drama)

        // Only the deny path gets the withdraw flag and the channel.
        fragment.newUserRedPocketSuccessDialog.denyCallback =
            StrongNetRedPocketCallback(isCanWithdraw, drama, fragment, endlessChannel)

        ComponentManager.getInstance().getMainService()
            .runWhenReady {

                // Only users in the withdraw-guide test group get a popup tracked.
                com.syvetor.drama.util.UserUtil.isWithdrawGuideTestGroup { isWithdrawGuideTestGroup ->
                    if (isWithdrawGuideTestGroup) {
                        SensorsTracker.trackPopup(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ),
                            drama
                        )
                    }
                }

                // Shown whatever the test-group check returns.
                fragment.newUserRedPocketSuccessDialog.show()

                // Notify listeners shortly after the dialog is shown
                MainThread.postDelayed(
                    {
                        EventBus.getDefault().post(RedEnvelopeShowEvent())
                    }, 300
                )
            }
    }
}
