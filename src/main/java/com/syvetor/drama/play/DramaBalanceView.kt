/*
 * Container view that picks one of two balance view implementations when it is built and forwards
 * every IDramaBalanceView call to it. Operate mode 5, or a role-right model of type 2, selects
 * DramaBalanceView2; otherwise DramaBalanceView1 is used. While attached to a window it listens on
 * EventBus, and a RedEnvelopeShowEvent refreshes the child. The many show, play and bind variants
 * all call show, and the boolean setters all call setShowBalance.
 */
package com.syvetor.drama.play

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.IDramaBalanceView
import unnamed.MovieTicketBalance
import unnamed.RedEnvelopeShowEvent

class DramaBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDramaBalanceView {

    /**
     * Stays null until the mode callback adds a child, and calls made before then are dropped by
     * the safe calls.
     */
    private var childView: IDramaBalanceView? = null

    init {
        // Picks the balance view variant from the operate mode and the model check
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            if (operateMode == 5) {
                val view = DramaBalanceView2(context)
                childView = view
                addView(view)
            } else {
                // Reached only when the operate mode is not 5; for example hasRoleRightModel true
                // with modelType 1 still gets DramaBalanceView1.
                DataCenter.instance.checkMode { hasRoleRightModel, modelType ->
                    if (hasRoleRightModel && modelType == 2) {
                        val view = DramaBalanceView2(context)
                        childView = view
                        addView(view)
                    } else {
                        val view = DramaBalanceView1(context)
                        childView = view
                        addView(view)
                    }
                }
            }
        }

    }

    override fun release() {
        childView?.release()
    }

    override fun setLoggedIn(isLogin: Boolean) {
        childView?.setLoggedIn(isLogin)
    }

    override fun show(
        targetParent: ViewGroup,
        rounds: IntArray?,
        col: IntArray?,
        callback: MovieTicketBalance
    ) {
        // The container is made visible first, because setShowBalance(false) may have left it
        // INVISIBLE and the child would otherwise not be seen.
        visibility = View.VISIBLE
        childView?.show(targetParent, rounds, col, callback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach ties the subscription to the window
        // lifetime, so a detached view is not refreshed by events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun refresh() {
        childView?.refresh()
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so refresh can touch views even when
     * the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(redEnvelopeShowEvent: RedEnvelopeShowEvent) {
        refresh()
    }

    // 显示余额控件并刷新数据
    fun showBalance() {
        visibility = View.VISIBLE
        refresh()
    }

    fun showBalance(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        show(targetParent, rounds, col, callback)
    }

    fun playAnimation(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        show(targetParent, rounds, col, callback)
    }

    fun playBalanceAnimation(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        show(targetParent, rounds, col, callback)
    }

    fun showAnimation(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        show(targetParent, rounds, col, callback)
    }

    fun playRewardAnimation(targetParent: ViewGroup, rounds: IntArray?, col: IntArray?, callback: MovieTicketBalance) {
        show(targetParent, rounds, col, callback)
    }

    // 是否常显余额，不常显时只在播放动画时出现
    fun setShowBalance(showBalance: Boolean) {
        // INVISIBLE rather than GONE keeps the view's layout space while it is hidden.
        visibility = if (showBalance) View.VISIBLE else View.INVISIBLE
    }

    /**
     * setHasChange, setAnimating and setCompact all pass their flag straight to visibility.
     */
    fun setHasChange(isHasChange: Boolean) {
        setShowBalance(isHasChange)
    }

    fun setAnimating(animating: Boolean) {
        setShowBalance(animating)
    }

    fun setCompact(compact: Boolean) {
        setShowBalance(compact)
    }

    // 以结束位置播放到账动画
    fun bind(targetParent: ViewGroup, dilogbean: IntArray?, endRect: IntArray?, callback: MovieTicketBalance) {
        // dilogbean goes in as rounds and endRect as col.
        show(targetParent, dilogbean, endRect, callback)
    }
}
