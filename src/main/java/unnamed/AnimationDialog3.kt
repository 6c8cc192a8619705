/*
 * Base for dialogs in the drama_common_animation_dialog2 style that turns BaseDialog's show and
 * dismiss into ordered subclass hooks. show clears the closing flag, shows the dialog, then posts
 * the show hooks to the decor view. dismiss runs the dismiss hooks at most once per showing, then
 * callDismiss closes the window.
 */
package unnamed

import android.app.Activity

import com.syvetor.drama.R

abstract class AnimationDialog3(activity: Activity) :
    BaseDialog(activity, R.style.drama_common_animation_dialog2) {

    var dialogListener: MovieTicketBalance? = null
    var grantCallback: ((IntArray?, IntArray?) -> Unit)? = null
    var denyCallback: ((IntArray?, IntArray?) -> Unit)? = null

    private var closing = false

    /** 影票余额信息，即 dialogListener */
    val ticketBalance: MovieTicketBalance?
        get() = dialogListener

    @JvmName("applyDialogListener")
    fun setDialogListener(listener: MovieTicketBalance?) {
        dialogListener = listener
    }

    @JvmName("applyGrantCallback")
    fun setGrantCallback(callback: ((IntArray?, IntArray?) -> Unit)?) {
        grantCallback = callback
    }

    @JvmName("applyDenyCallback")
    fun setDenyCallback(callback: ((IntArray?, IntArray?) -> Unit)?) {
        denyCallback = callback
    }

    fun show(listener: MovieTicketBalance?) {
        dialogListener = listener
        show()
    }

    /** 布局资源，子类覆写 layoutId 或 getLayoutId 其中之一 */
    open fun layoutId(): Int = 0

    override fun getLayoutId(): Int = layoutId()

    /** 布局设置完成后初始化视图 */
    open fun init() {
    }

    override fun setupNavBar() {
        super.setupNavBar()
        init()
    }

    /** 弹窗展示并完成布局后（可取得控件位置）调用 */
    open fun onWindowLayout() {
    }

    open fun onPreShow() {
    }

    open fun onShow() {
    }

    open fun bindTicketData() {
    }

    override fun show() {
        closing = false
        super.show()
        // Posting to the decor view runs these hooks later on its message queue rather than inside
        // show(), always in this fixed order.
        window?.decorView?.post {
            onWindowLayout()
            onPreShow()
            onShow()
            bindTicketData()
        }
    }

    /** 开始关闭时（退场动画之前）调用 */
    open fun onDismissing() {
    }

    open fun onDismiss() {
    }

    /** 播放退场动画并关闭 */
    open fun callDismiss() {
        super.dismiss()
    }

    override fun dismiss() {
        // The closing flag makes repeat calls no-ops until the next show() resets it, and a dialog
        // that is not showing is skipped.
        if (closing || !isShowing) {
            return
        }
        closing = true
        onDismissing()
        onDismiss()
        callDismiss()
    }
}
