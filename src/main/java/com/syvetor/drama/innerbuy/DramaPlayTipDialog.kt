/*
 * Shows a non-cancelable prompt before an episode plays, with decoded text for the title, the body
 * and the two button labels. The body is a SpannableString with two clickable, colored,
 * un-underlined ranges: one calls DramaRouterPath.navigateToWeb() and the other calls
 * navigateToMain(). Each button dismisses the dialog and stores either agreeRunnable or
 * cancelRunnable in runnable. callDismiss runs the stored action after super.callDismiss().
 */
package com.syvetor.drama.innerbuy

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil

import unnamed.StringDecoder

/**
 * 播放剧集弹窗
 */
class DramaPlayTipDialog(context: Context) : AnimationDialog(context) {

    //点击同意按钮回调
    @JvmField var agreeRunnable: Runnable? = null

    fun setAgreeRunnable(runnable: Runnable?) {
        agreeRunnable = runnable
    }

    //点击取消回调
    @JvmField var cancelRunnable: Runnable? = null

    fun setCancelRunnable(runnable: Runnable?) {
        cancelRunnable = runnable
    }
    /**
     * Action chosen by the last button click and run from callDismiss; it stays null until a
     * button is clicked.
     */
    private var runnable: Runnable? = null

    override fun getLayoutResource(): Int = R.layout.hh_drama_play_tip_dialog

    override fun init() {
        // The back key and outside touches cannot close the dialog, so the two buttons are the way
        // out.
        setCancelable(false)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvAgree = findViewById<TextView>(R.id.tv_agree)
        // findViewById may return null, so each safe call skips a missing view instead of
        // throwing.
        findViewById<TextView>(R.id.tv_title)?.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvContent?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvCancel?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvAgree?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Replaces the plain body text set above. LinkMovementMethod is what lets
        // ClickableSpan.onClick fire on a tap, and the transparent highlight hides the
        // pressed-link background.
        tvContent?.text = vipAndSubscribeProtocolSpanB
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        tvContent?.highlightColor = Color.TRANSPARENT

        tvCancel?.setOnClickListener {
            dismiss()
            runnable = cancelRunnable
        }

        tvAgree?.setOnClickListener {
            dismiss()
            runnable = agreeRunnable
        }

    }

    /**
     * Built anew on each read. Each range runs from the length of one decoded prefix to the length
     * of a longer one; for example, lengths 5 and 11 mark characters 5 to 10. setSpan throws if an
     * end is below its start or past the text length.
     */
    private val vipAndSubscribeProtocolSpanB: SpannableString
        private get() {
            val spanStr = SpannableString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val start = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
            val end = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
            spanStr.setSpan(
                UserAgreementSpan(),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //没有下划线
            spanStr.setSpan(
                DramaStringUtil.NoUnderlineSpan(),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
            // it recognizes.
            spanStr.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Second range, which gets the same click, no-underline and color spans as the first.
            val startIndex = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
            val endIndex = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
            spanStr.setSpan(
                PrivacyPolicySpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //没有下划线
            spanStr.setSpan(
                DramaStringUtil.NoUnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStr.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spanStr
        }

    //跳转到剧集用户协议
    class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToWeb()
        }
    }

    //跳转到剧集隐私政策
    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToMain()
        }
    }

    /**
     * Runs the stored action only after the base dismissal work has finished.
     */
    override fun callDismiss() {
        super.callDismiss()
        runnable?.run()
    }

}
