/*
 * Reacts to a balance result by loading drama items for the episode being unlocked, and hands the
 * outcome to ticket success and error callbacks that share this callback's item, presenter and
 * positions.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.DramaItem
import unnamed.DramaRequest
import unnamed.UserInfo2

class AddMovieTicketBalanceCallback(
    private val dramaItem: DramaItem,
    private val presenter: DramaPlayPresenter,
    private val unLockCurrent: Int,
    private val current: Int
) : Function1<UserInfo2.BalanceInfo, Unit> {

    override operator fun invoke(balanceInfo: UserInfo2.BalanceInfo) {
        val balance = balanceInfo.balance
        DataCenter.getInstance().loadDramaItems(this.dramaItem, DramaRequest().apply {
            val dramaItemTemp = dramaItem
            val unLockCurrentTemp = unLockCurrent
            // This check runs while the request is being built, before loadDramaItems is called,
            // so the threshold dispatch happens whatever the load's result.
            if (OperateModeUtil.getInstance().isWeakNetMode()) {
                presenter.dispatchCheckWhetherReachWithdrawThreshold(balance)
            }
            dramaId = dramaItemTemp.getDramaId().toString()
            episodeNo = unLockCurrentTemp
            val episodes: List<DramaItem.Episode>? = dramaItemTemp.episodes
            // A null episode list gives a count of 0.
            episodeCount = if (episodes != null) episodes!!.size else 0
        }, AddMovieTicketSuccessCallback(dramaItem, unLockCurrent, presenter, current), AddMovieTicketErrorCallback(this.dramaItem, this.unLockCurrent, this.presenter, this.current))
    }
}
