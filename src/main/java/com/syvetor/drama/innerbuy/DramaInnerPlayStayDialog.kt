/*
 * Shows a purchase-retention dialog with an "open now" price, an expiry time and a title
 * description, and passes button taps to Runnables supplied by the caller. The price and expiry
 * setters store the value and update their TextView only when it is already bound. init() binds
 * the views and then applies the stored values, so values set before binding still appear. The
 * confirm button's text comes from buttonDesc in onStart. The close and cancel buttons dismiss the
 * dialog before running their callbacks, but the confirm button does not dismiss it.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog

import unnamed.StringDecoder

class DramaInnerPlayStayDialog(activity: Activity)
    : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {

    var activity: Activity

    /**
     * These views stay null until init() binds them, so every write to them uses a safe call.
     */
    private var openNowPriceTv: TextView? = null

    private var titleDescTv: TextView? = null

    private var sureTv: TextView? = null

    private var expireTimeTv: TextView? = null

    /**
     * Each callback is optional; when it is null, the related event only does the dialog's
     * built-in work, such as dismissing or nothing at all.
     */
    private var onCloseCallback: Runnable? = null

    private var onPayCallback: Runnable? = null

    private var onLookGGUseCallback: Runnable? = null

    private var onShowCallback: Runnable? = null


    /**
     * onStart writes this to sureTv each time the dialog starts, so a later setButtonDesc call
     * shows only at the next start.
     */
    private var buttonDesc: String = StringDecoder.decode(

        byteArrayOf(),

        byteArrayOf()

    )

    /**
     * Cached so that init() can apply the value after binding, even if the setter ran first.
     */
    private var openNowPrice: String = ""

    private var expireTime: String = ""

    init {
        this.activity = activity
    }

    fun setOpenNowPrice(value: String) {
        openNowPrice = value
        openNowPriceTv?.setText(value)
    }

    /**
     * The title text depends on the expiry value; init() repeats this same comparison, so change
     * both places together.
     */
    fun setExpireTime(value: String) {
        expireTime = value
        if (value == StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) {
            titleDescTv?.setText("")
        } else {
            titleDescTv?.setText(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }

        expireTimeTv?.setText(value)
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_inner_play_stay_dialog
    }

    /**
     * Tapping outside the dialog or pressing back may cancel it; neither way runs a callback from
     * this class.
     */
    override fun init() {
        super.init()
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        expireTimeTv = findViewById(R.id.expire_time_tv)
        // This default text stays until the stored expireTime is applied below.
        expireTimeTv?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        titleDescTv = findViewById(R.id.title_desc_tv)
        openNowPriceTv = findViewById(R.id.open_now_price_tv)
        sureTv = findViewById(R.id.sure_tv)
        // If no expiry was set, the default expiry text stays and the title description keeps its
        // layout text.
        if (!TextUtils.isEmpty(expireTime)) {
            expireTimeTv?.setText(expireTime)
            if (StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                    .equals(expireTime)
            ) {
                titleDescTv?.setText("")
            } else {
                titleDescTv?.setText(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }

        }
        // This is applied even when empty, so an unset price clears the layout's text.
        openNowPriceTv?.setText(openNowPrice)

        findViewById<TextView>(R.id.title_tv)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        findViewById<TextView>(R.id.free_drama_num_tv)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        findViewById<TextView>(R.id.free_drama_num_tv_desc)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        findViewById<TextView>(R.id.open_now_text_tv)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        findViewById<TextView>(R.id.open_now_price_tv_unit)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        // onStart replaces this text with buttonDesc.
        findViewById<TextView>(R.id.sure_tv)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        findViewById<TextView>(R.id.cancel_tv)?.setText(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        //添加点击事件
        findViewById<View>(R.id.close_iv)?.setOnClickListener(
            View.OnClickListener {
                // The dialog is dismissed first, so the callback runs after the dismiss call
                // returns.
                this@DramaInnerPlayStayDialog.dismiss()
                onCloseCallback?.run()

            })
        findViewById<View>(R.id.sure_tv)?.setOnClickListener(
            View.OnClickListener {
                // Pay does not dismiss the dialog; the callback must close it if needed.
                onPayCallback?.run()
            }
        )
        findViewById<View>(R.id.cancel_tv)?.setOnClickListener(
            View.OnClickListener {
                // Cancel closes the dialog and then runs onLookGGUseCallback.
                this@DramaInnerPlayStayDialog.dismiss()
                onLookGGUseCallback?.run()
            }
        )
    }


    /**
     * This runs only the base behaviour, so pressing back never calls onCloseCallback.
     */
    override fun onBackPressed() {
        super.onBackPressed()

    }


    override fun onStart() {
        super.onStart()
        // window can be null, in which case the nav bar colour is not set; otherwise it is set
        // again on each start.
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context, R.color.color_000000))
        }
        sureTv?.setText(buttonDesc)


    }


    override fun show() {
        super.show()
        // The callback runs after super.show() returns.
        onShowCallback?.run()
    }

    override fun callDismiss() {
        super.callDismiss()

    }

    /**
     * Only stores the value; onStart applies it.
     */
    fun setButtonDesc(value: String) {
        buttonDesc = value
    }

    fun getOnPayCallback(): Runnable? {
        return onPayCallback
    }

    fun setOnPayCallback(runnable: Runnable?) {
        onPayCallback = runnable
    }

    fun getOnShowCallback(): Runnable? {
        return onShowCallback
    }

    fun setOnShowCallback(runnable: Runnable?) {
        onShowCallback = runnable
    }

    fun getOnCloseCallback(): Runnable? {
        return onCloseCallback
    }

    fun setOnCloseCallback(runnable: Runnable?) {
        onCloseCallback = runnable
    }

    fun getOnLookGGUseCallback(): Runnable? {
        return onLookGGUseCallback
    }

    fun setOnLookGGUseCallback(runnable: Runnable?) {
        onLookGGUseCallback = runnable
    }
}
