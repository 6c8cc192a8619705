/*
 * Ad listener that reschedules the activity's upLevelDramaDialogRunnable on the main thread after
 * a 1 ms delay. It does this whether the ad closes, fails to load, or fails to show.
 */
package com.syvetor.drama.play

import unnamed.AdListenerAdapter
import unnamed.MainThread
import unnamed.ResultInfo

class UpLevelDramaDialogCallback(private val activity: DramaPlayActivity) : AdListenerAdapter() {
    override fun onAdClosed() {
        super.onAdClosed()
        // Removing the runnable first drops any earlier pending post, so repeated callbacks do not
        // queue it twice.
        MainThread.remove(activity.upLevelDramaDialogRunnable)
        MainThread.postDelayed(activity.upLevelDramaDialogRunnable, 1)
    }

    override fun onAdFailed(s: String?) {
        super.onAdFailed(s)
        MainThread.remove(activity.upLevelDramaDialogRunnable)
        MainThread.postDelayed(activity.upLevelDramaDialogRunnable, 1)
    }

    override fun onAdShowFailed(info: ResultInfo?) {
        super.onAdShowFailed(info)
        MainThread.remove(activity.upLevelDramaDialogRunnable)
        MainThread.postDelayed(activity.upLevelDramaDialogRunnable, 1)
    }
}
