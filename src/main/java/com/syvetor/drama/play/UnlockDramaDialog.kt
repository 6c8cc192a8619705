/*
 * Shows a modal unlock prompt for a drama episode in one of four layouts, and maps the open
 * button, close button, back key and countdown timeout to Runnables supplied by the caller. Each
 * of these paths stores its action in runnable and then dismisses the dialog. callDismiss stops
 * the countdown and runs the stored action, so the action fires as the dialog goes away. The
 * caller passes the item, the episode and the style through show(dramaItem, episode, style), which
 * then starts an optional auto-open countdown. Its length comes from the DataCenter fast-ad
 * config, and it ticks once a second on the main thread; it can be paused and resumed.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.DramaItem
import unnamed.StringDecoder

class UnlockDramaDialog(activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {
    var activity: Activity = activity
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvSubTitle by lazy { findViewById<TextView>(R.id.tv_sub_title) }

    private val tvUnlockitle by lazy { findViewById<TextView>(R.id.tv_unlock_title) }
    private val tvTitleContent by lazy { findViewById<TextView>(R.id.tv_title_content) }

    private val ivLottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view) }
    private val timberTv by lazy { findViewById<TextView>(R.id.timber_tv) }
    private val canGetMoneyTv by lazy { findViewById<TextView>(R.id.tv_can_get_money) }

    private val tvUnlockTitle1 by lazy { findViewById<TextView>(R.id.tv_unlock_title1) }
    private val tvUnlockTitle2 by lazy { findViewById<TextView>(R.id.tv_unlock_title2) }

    /**
     * Picks both the layout in getLayoutResource and the texts set in init; any value other than
     * 2, 3 or 4 falls back to the default layout.
     */
    private var style = 1


    var addBalance: String? = null


    fun enableStartOpenTimber(enable: Boolean) {
        isEnableStartOpenTimber = enable
    }

    /**
     * Holds the action chosen by the most recent exit path, and callDismiss runs it; when it is
     * null, dismissing runs nothing.
     */
    private var runnable: Runnable? = null
    var backPressedRunnable: Runnable? = null
    var closeRunnable: Runnable? = null
    var openRunnable: Runnable? = null
    var gotoMemberRunnable: Runnable? = null
    var openTimeOutRunnable: Runnable? = null

    /**
     * Read only in init(), so it has to be set before init runs to decide whether the back key can
     * cancel the dialog.
     */
    var enableBackPressedCancel = false


    private var dramaItem: DramaItem? = null
    private var episode: DramaItem.Episode? = null

    override fun getLayoutResource(): Int {
        return when (style) {
            2 -> R.layout.gz_drama_un_lock_drama_dialog2
            3 -> R.layout.gz_drama_un_lock_drama_dialog3
            4 -> R.layout.gz_drama_un_lock_drama_dialog4
            else -> R.layout.gz_drama_un_lock_drama_dialog
        }
    }


    override fun init() {
        super.init()

        //设置点击外部和按返回键是否可以取消弹框
        if (enableBackPressedCancel) {
            setCancelable(true)
        } else {
            setCancelable(false)
        }

        setCanceledOnTouchOutside(false)
        // The layouts for each style carry different title views, so only the views that style
        // uses are filled; the ?. calls skip any view the inflated layout lacks.
        if (style == 2) {
            tvUnlockTitle1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvUnlockTitle2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvSubTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else if (style == 3) {
            tvUnlockTitle1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvUnlockTitle2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else if (style == 4) {
            tvTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvSubTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            tvUnlockTitle1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvUnlockTitle2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            tvSubTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        findViewById<View>(R.id.iv_open)?.setOnClickListener {
            runnable = openRunnable
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            runnable = closeRunnable
            dismiss()
        }
        // Runs the member action without dismissing the dialog, and clears runnable so a later
        // dismiss does not also run a previously stored action.
        findViewById<View>(R.id.iv_member)?.setOnClickListener {
            runnable = null
            gotoMemberRunnable?.run()
        }

        // The ticket value arrives through a callback and is written into the unlock title
        // whenever DataCenter delivers it.
        DataCenter.instance.getGlobalAdAwardTicket { data ->
            tvUnlockitle?.text = data.toString()
        }
    }

    override fun callDismiss() {
        super.callDismiss()
        // Disposing before running the action stops further ticks, so the timeout cannot overwrite
        // runnable or call dismiss again once the dialog is closing.
        openTimberDisposable?.dispose()
        runnable?.run()
    }


    override fun onBackPressed() {
        // Storing the back action before super lets callDismiss run it if this back press
        // dismisses the dialog; if the dialog is not cancelable, the next exit path replaces it.
        runnable = backPressedRunnable
        super.onBackPressed()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        var dramaCode = dramaItem?.dramaCode
        // A code longer than eight characters is cut to its first seven characters plus decoded
        // text; for example, a 10-character code keeps indexes 0 to 6. An 8-character code stays
        // whole.
        if (dramaCode != null && dramaCode.length > 8) {
            dramaCode = dramaCode.substring(0, 7) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // A null addBalance leaves the money label untouched. An empty value shows a fixed decoded
        // text. Any other value is wrapped in decoded text and parsed as HTML before the label is
        // shown.
        if (addBalance != null) {
            val content =
                    if (addBalance == "") StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                    else StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + addBalance + StringDecoder.decode(byteArrayOf(), byteArrayOf())

            val spanned = Html.fromHtml(content)
            canGetMoneyTv?.text = spanned
            canGetMoneyTv?.visibility = View.VISIBLE
        }

        val dramaName = "$dramaCode "

        tvTitleContent?.text = dramaName + episode?.episodeLabel


    }


    private var isEnableStartOpenTimber = false

    fun pauseOpenTimber() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
        // Only the flag changes. The interval keeps firing, but each tick returns early, so
        // countDownSecond stops advancing and the label freezes.
        pauseOpenCountDown = true
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
    }

    fun resumeOpenTimber() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
        pauseOpenCountDown = false
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
    }

    private var pauseOpenCountDown = false
    /**
     * Counts the ticks already shown; it is never reset, so it carries over if startOpenTimber
     * runs again.
     */
    private var countDownSecond: Double = 0.0
    private var countDownTotalSecond: Double = 0.0
    private var openTimberDisposable: Disposable? = null

    private fun startOpenTimber() {

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""

        // With a total of 3, the ticks show 2 and then 1, and the third tick computes 0 and times
        // out; the label set in checkStartOpenTimber showed 3 before the first tick.
        openTimberDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (pauseOpenCountDown) {
                    return@subscribe
                }

                //倒计时
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownSecond
                val timberSec = (countDownTotalSecond - 1 - countDownSecond).toInt()
                timberTv?.text = "${timberSec}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"

                // Reaching zero disposes the interval, stores the timeout action and dismisses the
                // dialog, so callDismiss then runs openTimeOutRunnable.
                if (timberSec <= 0) {
                    openTimberDisposable?.dispose()

                    runnable = openTimeOutRunnable
                    dismiss()
                    return@subscribe
                }
                countDownSecond += 1
            }
    }


    fun checkStartOpenTimber() {
        if (isEnableStartOpenTimber) {
            // When config is null, countDownTotalSecond keeps its previous value, which starts at
            // 0.0 and therefore hides the timer.
            DataCenter.instance.getFastAdConfig { config ->
                config?.let {
                    countDownTotalSecond = it.redPacketAutoOpenSec.toDouble()
                }
                // A total of zero or less hides the timer label rather than starting a countdown.
                if (countDownTotalSecond > 0) {
                    timberTv?.run {
                        visibility = View.VISIBLE
                        text = "${countDownTotalSecond.toInt()}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                        startOpenTimber()
                    }
                } else {
                    timberTv?.visibility = View.GONE
                }
            }

        } else {
            timberTv?.visibility = View.GONE
        }
    }

    fun show(dramaItem: DramaItem?, episode: DramaItem.Episode?, style: Int) {
        this.dramaItem = dramaItem
        this.episode = episode
        this.style = style
        // show() runs before the countdown check so the timer label belongs to a displayed dialog;
        // style is assigned first because getLayoutResource and init read it.
        show()

        checkStartOpenTimber()
    }

    @JvmName("setOpenRunnableFun")
    fun setOpenRunnable(openRunnable: Runnable?) {
        this.openRunnable = openRunnable
    }

    @JvmName("setGotoMemberRunnableFun")
    fun setGotoMemberRunnable(gotoMemberRunnable: Runnable?) {
        this.gotoMemberRunnable = gotoMemberRunnable
    }

    @JvmName("setCloseRunnableFun")
    fun setCloseRunnable(closeRunnable: Runnable?) {
        this.closeRunnable = closeRunnable
    }

    @JvmName("setEnableBackPressedCancelFun")
    fun setEnableBackPressedCancel(enableBackPressedCancel: Boolean) {
        this.enableBackPressedCancel = enableBackPressedCancel
    }

    @JvmName("setOpenTimeOutRunnableFun")
    fun setOpenTimeOutRunnable(openTimeOutRunnable: Runnable?) {
        this.openTimeOutRunnable = openTimeOutRunnable
    }

    @JvmName("setBackPressedRunnableFun")
    fun setBackPressedRunnable(backPressedRunnable: Runnable?) {
        this.backPressedRunnable = backPressedRunnable
    }
}
