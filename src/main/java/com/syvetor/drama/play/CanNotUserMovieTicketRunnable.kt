/*
 * Opens the purchase route for the unlock flow and waits for the purchase to finish. run registers
 * this object on the default EventBus and navigates with ARouter. When a BuyDoneEvent arrives,
 * eventInnerBuyDone dismisses the unlock dialog, unregisters, and refreshes the balance, with the
 * result going to CanNotUserMovieTicketBuyDoneCallback.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.datacenter.DataCenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.BuyDoneEvent
import unnamed.DramaItem
import unnamed.StringDecoder

class CanNotUserMovieTicketRunnable(private val activity: DramaPlayActivity,
                                    private val unlockEpisode: DramaItem.Episode) : Runnable {
    /**
     * It unregisters before refreshing, so a repeated BuyDoneEvent cannot start a second refresh
     * for this unlock.
     */
    @Subscribe
    fun eventInnerBuyDone(event: BuyDoneEvent) {
        activity.unlockDramaDialog.dismissNoAnimation()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        DataCenter.getInstance().refreshBalance(CanNotUserMovieTicketBuyDoneCallback(activity, unlockEpisode))
    }

    override fun run() {
        // The isRegistered check lets run be called more than once without EventBus rejecting a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .navigation(activity)
    }
}
