/*
 * Home screen contract with loading toggles and one callback for each piece of data: user mode,
 * level, balance, bound avatar URL, grouped lists and history.
 */
package unnamed

/** 首页（穿山甲剧源） */
interface DramaHomeView {
    fun showLoading()

    fun hideLoading()

    fun userModeCallback(userMode: String?)

    fun userLevelCallback(userLevel: Int)

    fun balanceInfoCallback(balanceInfo: UserInfo2.BalanceInfo)

    fun userBindInfoCallback(userIconUrl: String?)

    fun allDramaListByHeatTypeCallback(dramaTypeList: List<DramaTypeList>)

    fun dramaListHistoryCallback(dramaList: List<DramaItem>)
}
