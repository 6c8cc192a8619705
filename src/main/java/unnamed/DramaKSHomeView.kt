/*
 * Home contract for the Kuaishou source: loading toggles and the balance callback only.
 */
package unnamed

/** 首页（快手剧源） */
interface DramaKSHomeView {
    fun showLoading()

    fun hideLoading()

    fun balanceInfoCallback(balanceInfo: UserInfo2.BalanceInfo)
}
