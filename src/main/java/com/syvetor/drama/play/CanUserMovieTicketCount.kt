/*
 * Fills the lottery and withdraw user's ticket label once the ticket count arrives. It first
 * writes the single episode index. If the balance lists more than one episode being unlocked, it
 * replaces that text with a range or a run of indices.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.MovieTicketBalance
import unnamed.StringDecoder

internal class CanUserMovieTicketCount(val activity: DramaPlayActivity, val episode: DramaItem.Episode, val movieTicketBalance: MovieTicketBalance?) : (Int) -> Unit {
    override fun invoke(ticketCount: Int) {
        // This text is kept when the balance is null, the episode list is null, or the list holds
        // one or no entries.
        activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episode.episodeIndex + StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 一次解锁多集时，展示批量的文案
        if (null != movieTicketBalance) {
            val currUnlockEpisodes = movieTicketBalance!!.currUnlockEpisodes
            if (null != currUnlockEpisodes && currUnlockEpisodes.size > 1) {
                val first = currUnlockEpisodes[0]
                val last = currUnlockEpisodes[currUnlockEpisodes.size - 1]
                // Compares the span from the first to the last entry with the count. For example,
                // [3,4,5] with a count of 3 gives 5-3 == 2, so the label shows 3-5; [3,5] with a
                // count of 2 gives 2 ≠ 1, so it falls through to the list.
                if (last - first == ticketCount - 1) {
                    // 如果范围连续，展示范围
                    activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + first + "-" + last + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    // 否则逐个拼接剧集序号
                    var episodeText: String = ""
                    // Appends the indices in list order.
                    for (episodeIndex in currUnlockEpisodes) {
                        if (episodeText != "") {
                            episodeText += ""
                        }
                        episodeText += episodeIndex.toString()
                    }
                    activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episodeText + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        }
    }
}
