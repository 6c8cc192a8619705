/*
 * Refreshes the balance view after login only when a user object comes back; a null result leaves
 * the view as it was.
 */
package com.syvetor.drama.play

import unnamed.AppConfig2

/**
 * 登录授权完成后刷新余额控件（头像、昵称）
 */
class RefreshLoginCallback(
    private val balanceView: DramaBalanceView2
) : (AppConfig2?) -> Unit {

    override fun invoke(user: AppConfig2?) {
        if (user != null) {
            balanceView.refresh()
        }
    }
}
