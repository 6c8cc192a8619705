/*
 * Main container contract. It shows tab pages, new-user tips and the floating window, handles the
 * new-user red-packet dialog with start, pause and resume calls for its OpenTimber, and has two
 * separate loading views.
 */
package unnamed

/** 主页面（底部 Tab 容器） */
interface DramaMainView {
    fun showTabPage(mainTabs: List<FragmentState>)

    fun showNewUserTip(show: Boolean)

    fun showNewUserUnLockSuccessTip()

    fun startNewUserRedPocketDialogOpenTimber()

    fun pauseNewUserRedPocketDialogOpenTimber()

    fun resumeNewUserRedPocketDialogOpenTimber()

    fun showFloatWindow()

    fun showNewUserRedPocketLoadingView()

    fun dismissNewUserRedPocketLoadingView()

    fun showNewUserRedPocketLoadingView2()

    fun dismissNewUserRedPocketLoadingView2()

    fun goToInnerBuyPage(isNewUser: Boolean)

    fun newUserRedPocketDialogIsDismiss(): Boolean

    fun receiveAward(isNewUser: Boolean, strongNetViewBean: AwardBean?)

    fun showNewUserRedPocketDialog(enableOpenTimber: Boolean)
}
