/*
 * Ad listener for unlocking an episode: it reports load success or failure through onResult, adds
 * a movie ticket on reward, shows a load notice chosen by operate mode, and refreshes the
 * unlock-success ad on close.
 */
package com.syvetor.drama.play

import unnamed.AdListenerAdapter
import unnamed.AdDisplayController
import unnamed.DramaItem
import unnamed.StringDecoder
import com.syvetor.drama.util.OperateModeUtil

internal class UnlockMovieSkitAdListener(
    private val onResult: (Boolean) -> Unit,
    private val presenter: DramaPlayPresenter,
    private val episodeIndex: Int,
    private val episode: DramaItem.Episode,
    private val adController: AdDisplayController,
    private val dramaItem: DramaItem
) : AdListenerAdapter() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        // The caller learns of success before the operate mode is looked up for the dialog or tip.
        onResult(true)
        OperateModeUtil.instance.getOperateMode(UnlockMovieSkitOnAdLoadedCallback(adController, presenter))
    }

    override fun onReward() {
        super.onReward()
        // Passes both the list position and the episode's own index, converted to Int.
        presenter.addMovieTicketAsync(dramaItem, episodeIndex, episode.episodeIndex.toInt())
    }

    override fun onAdFailed(errMsg: String?) {
        super.onAdFailed(errMsg)
        // Failure reports false, then tells the page about the ticket error for this position and
        // episode; a null page skips that report.
        onResult(false)
        presenter.page?.run {
            addMovieTicketError(
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()), episodeIndex, episode)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // The refresh runs on every close, whether or not a reward was given.
        presenter.refreshUnLockSuccessAd()
    }
}
