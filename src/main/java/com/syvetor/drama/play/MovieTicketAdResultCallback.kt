/*
 * Handles the yes/no answer from a movie-ticket prompt on the play screen. Both answers log a
 * popup-button click with the activity's current drama, module and search context. Both then ask
 * DramaPlayPresenter to request the ticket for the stored episode and balance. A true answer also
 * sets an activity flag first, and a false answer posts MovieTicketEvent(1) on the default
 * EventBus instead.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MovieTicketBalance
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

/**
 * Implements (Boolean) -> Unit, so an instance can be passed wherever a plain Boolean lambda is
 * expected. The three constructor values are captured once and reused on every invocation.
 */
class MovieTicketAdResultCallback(
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val movieTicketBalanceBean: MovieTicketBalance
) : (Boolean) -> Unit {
    override fun invoke(consume: Boolean) {
        if (consume) {
            val dramaItemData1 = activity.dramaItem
            val moduleName1 = activity.moduleName
            val moduleOrder1 = activity.moduleOrder
            val searchKeywords1 = activity.searchKeywords
            val elementName1: String = StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )
            val elementContent1: String = StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )
            DramaTrackUtils.trackPopupButtonClick(
                dramaItemData1,
                moduleName1,
                moduleOrder1,
                searchKeywords1,
                elementName1,
                elementContent1
            )
            // The flag is set before the presenter request starts, so any code that the request
            // triggers already sees it as true.
            activity.whenCanUserMovieTicketGotoWithdrawPage = true
            activity.getPresenter<DramaPlayPresenter>()
                .requestUserMovieTicket(episode, movieTicketBalanceBean)
        } else {
            val dramaItemData1 = activity.dramaItem
            val moduleName1 = activity.moduleName
            val moduleOrder1 = activity.moduleOrder
            val searchKeywords1 = activity.searchKeywords
            val elementName1: String = StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )
            val elementContent1: String = StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )
            DramaTrackUtils.trackPopupButtonClick(
                dramaItemData1,
                moduleName1,
                moduleOrder1,
                searchKeywords1,
                elementName1,
                elementContent1
            )
            // The event is posted before requestUserMovieTicket, so EventBus subscribers receive
            // it before the request begins. The true branch posts no event at all.
            EventBus.getDefault().post(MovieTicketEvent(1))
            activity.getPresenter<DramaPlayPresenter>()
                .requestUserMovieTicket(episode, movieTicketBalanceBean)
        }
    }
}
