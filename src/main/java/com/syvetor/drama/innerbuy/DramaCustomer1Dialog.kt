/*
 * A two-page panel drawn over the current screen inside a FrameLayout. showFirstPage must run
 * first: it stores the activity and the dismiss callback, and it loads a routed fragment into page
 * one. showSecondPage then uses that activity to load page two's fragment and recolor the
 * navigation bar, and it slides page one up into view. From page one a button switches to page
 * two, whose confirm button works only after a three-second countdown. Closing or pressing back
 * slides the visible page down and hides the whole view.
 */
package com.syvetor.drama.innerbuy

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.DimenResolver
import unnamed.UserInfo2.MemberInfo
import unnamed.PageEventTracker
import unnamed.StringDecoder

/**
 * Both pages sit in one inflated layout, and only their visibility and translationY change, so one
 * instance can be shown again and again.
 */
@SuppressLint("")
class DramaCustomer1Dialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // --- View.OnClickListener ---
    @SensorsDataInstrumented
    private fun onOneButtonClick(v: View?) {
        // 显示第二页
        viewOne.visibility = View.INVISIBLE
        viewTwo.visibility = View.VISIBLE
        // Switching pages counts as a stay event for the same goods item and source passed to
        // showSecondPage.
        PageEventTracker.trackPageStay(dataItem, sourceId)
        // Setting the count back to 3 and dimming the button restarts the countdown each time page
        // two is opened, and updateCountdown schedules the first tick one second later.
        countdown = 3
        viewTwoButton.alpha = 0.5F
        updateCountdown()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onOneCloseClick(v: View?) {
        dismissWithAnimation()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onTwoButtonClick(v: View?) {
        // The button has no effect until the countdown reaches 0. After that the panel hides at
        // once, with no slide, and the dismiss callback runs before the exit event is tracked.
        if (countdown == 0) {
            visibility = View.INVISIBLE
            dismissCallback?.run()
            PageEventTracker.trackPageExit(dataItem, sourceId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onTwoCloseClick(v: View?) {
        dismissWithAnimation()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private val viewOne by lazy {
        findViewById<View>(R.id.view_one)
    }

    private val viewOneTitle by lazy {
        findViewById<TextView>(R.id.view_one_title)
    }

    private val viewTwoTitle by lazy {
        findViewById<TextView>(R.id.view_two_title)
    }

    private val viewOneButton by lazy {
        findViewById<TextView>(R.id.view_one_button)
    }

    private val oneVClose by lazy {
        findViewById<View>(R.id.one_v_close)
    }

    private val viewTwo by lazy {
        findViewById<View>(R.id.view_two)
    }

    private val viewTwoButton by lazy {
        findViewById<TextView>(R.id.view_two_button)
    }

    private val twoVClose by lazy {
        findViewById<View>(R.id.two_v_close)
    }

    /**
     * Both are set by showSecondPage and passed to every tracking call, and dataItem may stay
     * null.
     */
    private var dataItem: MemberInfo.MemberGoods? = null
    private var sourceId: String? = null
    /**
     * Set by showFirstPage and run only from page two's unlocked button.
     */
    private var dismissCallback: Runnable? = null

    private var countdown = 3  // 倒计时剩余秒数
    /**
     * Stays null until showFirstPage runs, and while it is null the fragment and nav-bar calls on
     * it are skipped.
     */
    private var activity: FragmentActivity? = null

    /**
     * Runs on the main looper, so tick may change views directly.
     */
    private val countdownHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * With a start value of 3, the button shows 3, then 2 and 1 one second apart. At 0 it gets its
     * final text and full alpha, and no further tick is posted.
     */
    private fun updateCountdown() {
        if (countdown == 0) {
            viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            viewTwoButton.alpha = 1.0F
        } else {
            viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countdown + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Clearing pending posts first keeps only one tick queued, so reopening page two does
            // not speed up the count.
            countdownHandler.removeCallbacksAndMessages(null)
            countdownHandler.postDelayed({ this.tick() }, 1000)
        }
    }

    private fun tick() {
        countdown -= 1
        updateCountdown()
    }

    init {
        inflate(context, R.layout.gz_dialog_drama_customer_1, this)
        // Being clickable lets the overlay take touches, so views behind it get none while it is
        // shown.
        isClickable = true
        oneVClose.setOnClickListener(this::onOneCloseClick)
        viewOneButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        viewOneButton.setOnClickListener(this::onOneButtonClick)
        viewTwoButton.setOnClickListener(this::onTwoButtonClick)
        twoVClose.setOnClickListener(this::onTwoCloseClick)
        val name = AppUtils.getAppName()
        viewOneTitle.text = name + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + name + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        viewTwoTitle.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        viewTwoButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Stays hidden until showSecondPage makes it visible.
        visibility = INVISIBLE
    }

    fun showFirstPage(currentActivity: FragmentActivity, dismissCallback: Runnable) {
        this.dismissCallback = dismissCallback
        this.activity = currentActivity

        val fragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DramaRouterPath.buildComponentPath()).withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false).navigation() as Fragment
        // commitAllowingStateLoss does not throw if the activity has already saved its state.
        currentActivity.supportFragmentManager.beginTransaction().replace(R.id.view_one_webView, fragment).commitAllowingStateLoss()
    }

    fun showSecondPage(dataItem: MemberInfo.MemberGoods?, sourceId: String) {
        this.dataItem = dataItem
        this.sourceId = sourceId
        // With a null item, the panel still shows, but page two gets no fragment.
        if (dataItem != null) {
            val fragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DramaRouterPath.buildTaskPath(dataItem.commodityId)).withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false).navigation() as Fragment
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.view_two_webView, fragment)?.commitAllowingStateLoss()
        }
        visibility = View.VISIBLE
        // Page one starts 400dp down and then animates to 0 over 300 ms, so it slides up. Page two
        // is reset to 0 so it appears in place when switched to.
        viewOne.translationY = DimenResolver.resolve(R.dimen.gz_dp_400).toFloat()
        viewOne.visibility = View.VISIBLE
        viewTwo.translationY = 0f
        viewTwo.visibility = INVISIBLE

        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_ffffff))
        }

        // Cancelling and clearing the listener stops a dismiss still running from hiding the panel
        // after it has been shown again.
        viewOne.animate().cancel()
        viewOne.animate().setListener(null)
        viewOne.animate()
            .translationY(0f)
            .setDuration(300)
            .start()
        PageEventTracker.trackPageEnter(dataItem, this.sourceId)
    }

    /**
     * Returns true when the press was used to close the panel.
     */
    fun handleBackPressed(): Boolean = dismissWithAnimation()

    /**
     * Page two is checked before page one. Returns false only when the panel is already hidden.
     * The view stays VISIBLE during the 300 ms slide, so another call restarts the slide.
     */
    fun dismissWithAnimation(): Boolean {
        if (visibility == VISIBLE) {
            if (viewTwo.visibility == VISIBLE) {
                viewTwo.animate().cancel()
                viewTwo.animate().setListener(null)
                // Page two slides down by its own height, which takes it out of the visible area.
                viewTwo.animate()
                    .translationY(viewTwo.height.toFloat())
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The view is hidden and the nav bar set back to black only after the
                            // slide ends.
                            visibility = INVISIBLE
                            this@DramaCustomer1Dialog.activity?.let {
                                BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_000000))
                            }
                        }
                    })
                    .start()
                return true
            } else if (viewOne.visibility == VISIBLE) {
                viewOne.animate().cancel()
                viewOne.animate().setListener(null)
                // Page one slides back to the same 400dp offset it enters from.
                viewOne.animate()
                    .translationY(DimenResolver.resolve(R.dimen.gz_dp_400).toFloat())
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            visibility = INVISIBLE
                            this@DramaCustomer1Dialog.activity?.let {
                                BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_000000))
                            }
                        }
                    })
                    .start()
                return true
            }
        }
        return false
    }

}
