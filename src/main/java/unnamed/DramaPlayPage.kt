/*
 * Page contract for movie tickets and rewards. It reports whether a ticket can be used for an
 * episode, the result of adding tickets at an episode index, red-packet progress data and award
 * results. DramaPlayView2 is an alias for this same interface.
 */
package unnamed

import android.app.Activity

/** 播放页（DramaPlayPresenter 的宿主页面） */
interface DramaPlayPage {
    fun getActivity(): Activity?

    fun showAOnPause(adPositionDramaPauseVideoSplashScreen: String)

    fun canUserMovieTicket(episode: DramaItem.Episode, movieTicketBalance: MovieTicketBalance?)

    fun canNotUserMovieTicket(episode: DramaItem.Episode)

    fun addMovieTicketByOverSuccess(movieTicketBalance: MovieTicketBalance, index: Int)

    fun addMovieTicketError(message: String, index: Int, episode: DramaItem.Episode)

    fun addMovieTicketSuccess(movieTicketBalance: MovieTicketBalance, index: Int, episode: DramaItem.Episode)

    fun applyProgressRedpackBean(redpackBean: ProgressRedpackBean)

    fun applyRadarRedpackBean(radarRedpackBean: RadarRedpackBean)

    fun receiveAward1Success(index: Int, awardBean: AwardBean)
}

typealias DramaPlayView2 = DramaPlayPage
