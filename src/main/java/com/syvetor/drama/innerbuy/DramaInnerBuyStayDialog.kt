/*
 * Shows a cancelable dialog that displays a price string and an expiry string and reports user
 * choices through optional Runnable callbacks. The price and expiry can be set before or after the
 * views exist: the setters store the value in a field and update any view already found, and init
 * copies the stored values into the views once it has found them. The close and cancel buttons
 * dismiss the dialog before running their callbacks, while the confirm button only runs the pay
 * callback.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import unnamed.StringDecoder

class DramaInnerBuyStayDialog(var activity: Activity) : AnimationDialog(activity, R.style.drama_common_animation_dialog2) {
    @JvmField var onPayCallback: Runnable? = null
    @JvmField var onCloseCallback: Runnable? = null
    @JvmField var onShowCallback: Runnable? = null
    @JvmField var onLeaveCallback: Runnable? = null

    fun setOnPayCallback(callback: Runnable?) {
        onPayCallback = callback
    }

    fun setOnCloseCallback(callback: Runnable?) {
        onCloseCallback = callback
    }

    fun setOnShowCallback(callback: Runnable?) {
        onShowCallback = callback
    }

    fun setOnLeaveCallback(callback: Runnable?) {
        onLeaveCallback = callback
    }

    /**
     * These hold values passed in before init runs, so init can apply them once the views exist.
     */
    private var openNowPrice:String = ""
    private var expireTime:String = ""

    private var titleDescTv: TextView? = null
    private var openNowPriceTv: TextView? = null
    private var expireTimeTv: TextView? = null
    private var freeDramaNumTv: TextView? = null

    override fun callDismiss() {
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_inner_buy_stay_dialog
    }

    override fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.title_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.sure_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.open_now_text_tv)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.free_drama_num_desc)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.open_now_price_tv_unit)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // The decoded text here is only a placeholder; init or setExpireTime replaces it when the
        // stored expiry is not empty.
        expireTimeTv = findViewById<TextView>(R.id.expire_time_tv)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        freeDramaNumTv = findViewById<TextView>(R.id.free_drama_num_tv)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        titleDescTv = findViewById<TextView>(R.id.title_desc_tv)
        openNowPriceTv = findViewById<TextView>(R.id.open_now_price_tv)

        // 设置过期时间
        if (!TextUtils.isEmpty(expireTime)) {
            // The description text depends on whether the expiry equals one specific decoded
            // string; setExpireTime uses the same comparison, so both paths show the same text.
            expireTimeTv?.text = expireTime
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
                titleDescTv?.text = ""
            } else {
                titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

        // 设置开通价格
        openNowPriceTv?.text = openNowPrice

        // 关闭时的点击事件
        findViewById<View>(R.id.close_iv)?.setOnClickListener {
            dismiss()
            onCloseCallback?.run()
        }

        // Confirming does not dismiss the dialog, so the pay callback owner decides whether to
        // close it.
        findViewById<View>(R.id.sure_tv)?.setOnClickListener {
            onPayCallback?.run()
        }

        findViewById<TextView>(R.id.cancel_tv)?.apply {
            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            setOnClickListener {
                // Dismissing first means the leave callback runs with the dialog already closing,
                // as on the close button.
                dismiss()
                onLeaveCallback?.run()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun setExpireTime(expireTime: String) {
        // Before init the views are null and the safe calls do nothing, leaving only the stored
        // value for init to apply.
        this.expireTime = expireTime
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
            titleDescTv?.text = ""
        } else {
            titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // 设置过期时间
        expireTimeTv?.text = expireTime
    }

    fun setOpenNowPrice(price: String) {
        this.openNowPrice = price
        // 设置开通价格
        openNowPriceTv?.text = price
    }

    override fun show() {
        super.show()
        // The show callback runs only after the superclass has shown the dialog.
        onShowCallback?.run()
    }
}
