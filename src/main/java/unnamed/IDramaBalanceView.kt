/*
 * Balance widget contract: refresh, release and login state, plus the reward animation shown
 * inside a given parent.
 */
package unnamed

import android.view.ViewGroup

/** 播放页余额控件 */
interface IDramaBalanceView {
    fun refresh()

    fun release()

    fun setLoggedIn(isLogin: Boolean)

    /** 在 targetParent 中播放影票/余额到账动画 */
    fun show(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance)
}
