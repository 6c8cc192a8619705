/*
 * Builds styled SpannableStrings in which fixed or computed character ranges become tappable
 * links. Each link range gets three spans: a ClickableSpan that routes through DramaRouterPath to
 * the web or main screen, a NoUnderlineSpan that strips the underline, and a ForegroundColorSpan
 * with a decoded color. buildLinkSpannable marks one range, buildDoubleLinkSpannable marks two
 * fixed ranges, and buildDualLinkSpannable takes its range bounds from the lengths of decoded
 * strings. The returned text needs a TextView with a link movement method for the clicks to fire.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.syvetor.drama.constant.DramaRouterPath
import unnamed.StringDecoder

object DramaStringUtil {
    /**
     * 创建 SpannableString
     */
    fun buildLinkSpannable(): SpannableString {
        // The decoded text must hold at least 10 characters, or setSpan throws
        // IndexOutOfBoundsException for the range below.
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannable = SpannableString(text)

        // The end is exclusive, so 2 to 10 covers indices 2 through 9, which is eight characters.
        spannable.setSpan(
            RouterLinkSpanA(),
            2,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // ClickableSpan draws its text underlined by default, and this span over the same range
        // turns the underline off.
        spannable.setSpan(
            NoUnderlineSpan(), 2, 10,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )


        // Color.parseColor throws IllegalArgumentException if the decoded value is not a color it
        // can parse.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
            2,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
    /**
     * Ignores the clicked view and opens the web route.
     */
    class RouterLinkSpanA : ClickableSpan(){
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToWeb()
        }
    }

    /**
     * Ignores the clicked view and opens the main route.
     */
    class RouterLinkSpanB : ClickableSpan(){
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToMain()
        }
    }

    /**
     * The text must hold at least 19 characters because the second range ends at 19.
     */
    fun buildDoubleLinkSpannable(): SpannableString {
        val text =StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannable = SpannableString(text)

        spannable.setSpan(
            RouterLinkSpanE(),
            2,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        spannable.setSpan(
            NoUnderlineSpan(), 2, 10,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
            2,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The second link covers indices 11 through 18, so index 10 between the two links keeps no
        // link styling.
        spannable.setSpan(
            RouterLinkSpanB(),
            11,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        spannable.setSpan(
            NoUnderlineSpan(), 11, 19,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
            11,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * Bounds come from decoded string lengths instead of constants, so the ranges follow the text
     * without counting characters by hand.
     */
    fun buildDualLinkSpannable(): SpannableString {
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannable = SpannableString(text)

        // For example, a 4-character first string and a 9-character second string give a link over
        // indices 4 through 8. Start must not exceed end, and end must not exceed the text length.
        val firstStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val firstEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        spannable.setSpan(RouterLinkSpanD(), firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(NoUnderlineSpan(), firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val secondStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val secondEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        // RouterLinkSpanC goes to the main route, so this second range behaves like
        // RouterLinkSpanB.
        spannable.setSpan(RouterLinkSpanC(), secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(NoUnderlineSpan(), secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    class RouterLinkSpanC : ClickableSpan(){
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToMain()
        }
    }
    /**
     * RouterLinkSpanD and RouterLinkSpanE both open the web route, as RouterLinkSpanA does.
     */
    class RouterLinkSpanD : ClickableSpan(){
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToWeb()
        }
    }
    class RouterLinkSpanE : ClickableSpan(){
        override fun onClick(widget: View) {
            DramaRouterPath.navigateToWeb()
        }
    }

    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Keeps the theme link color, which ClickableSpan also applies, while dropping the
            // underline.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}
