/*
 * Sends the integer result of an unlock dialog for one episode on to the next unlock step. Type 5
 * starts an ad through the presenter with a CanNotUserMovieTicketAdCallback. Type 4 branches again
 * on DataCenter's current value: it queries withdraw and earnings with an
 * UnlockEpisodeDialogSetup, or shows loading and then a KPA through an UnlockAdListener, or
 * reopens the unlock dialog. Any other type reopens the unlock dialog.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.StringDecoder

class UnlockDialogResultHandler(
    val activity: DramaPlayActivity,
    val unLockEpisode: DramaItem.Episode
) : (Int) -> Unit {

    override fun invoke(type: Int) {
        when (type) {
            5 -> {
                activity.showLoadingWithAni()
                activity.presenter.showAdWithCallback(
                    CanNotUserMovieTicketAdCallback(activity, unLockEpisode)
                )
            }

            4 -> {
                // Any current value other than 5 or 6 reopens the dialog, the same as an
                // unrecognized outer type.
                when (DataCenter.getInstance().getCurrent()) {
                    5 -> {
                        // The same activity is passed as both the activity and the host of
                        // UnlockEpisodeDialogSetup.
                        activity.presenter.queryWithdrawAndEarnings(
                            activity,
                            UnlockEpisodeDialogSetup(activity, unLockEpisode, activity)
                        )
                    }

                    6 -> {
                        // UnlockAdListener later hides this loading in timedOut or requestAd.
                        activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        activity.presenter.showUnLockShowKpa(
                            activity,
                            UnlockAdListener(activity, unLockEpisode)
                        )
                    }

                    else -> {
                        activity.unlockDramaDialogShow(unLockEpisode)
                    }
                }
            }

            else -> {
                activity.unlockDramaDialogShow(unLockEpisode)
            }
        }
    }
}
