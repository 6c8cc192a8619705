/*
 * Both outcomes name the episode; only success carries a ticket balance, which may be null.
 */
package unnamed

/** 播放页解锁结果：解锁成功跳到该集，失败停在原处 */
interface DramaRewardReceiver {
    fun dramaRewardArrived(unlockedEpisode: DramaItem.Episode, ticketBalance: MovieTicketBalance?)

    fun dramaRewardArrivedFail(unlockedEpisode: DramaItem.Episode)
}
