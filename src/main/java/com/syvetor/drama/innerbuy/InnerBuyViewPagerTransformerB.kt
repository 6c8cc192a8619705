/*
 * Uses the same shrinking layout as InnerBuyViewPagerTransformer but with a floor of 0.9, so
 * neighbors shrink less. Scale falls linearly from 1 at position 0 to 0.9 at ±1 and stays at 0.9
 * beyond. Each page pivots on the edge that faces the centered page.
 */
package com.syvetor.drama.innerbuy

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class InnerBuyViewPagerTransformerB : ViewPager2.PageTransformer {
    private val mMinScale = 0.9f
    private val mDefaultScale = 1f

    override fun transformPage(view: View, position: Float) {
        val viewWidth = view.width
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX = (viewWidth / 2).toFloat()

        when {
            position < -1F -> { // [-Infinity,-1)
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.pivotX = viewWidth.toFloat()
            }
            position <= 1F -> { // [-1,1]
                if (position < 0F) {
                    val scale = (position + 1) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = viewWidth.toFloat()
                } else {
                    // Position 0.5 gives 0.5*0.1+0.9 = 0.95. At 0 the page is full size, and at 1
                    // it reaches 0.9, the same as the branch below.
                    val scale = (1 - position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = 0F
                }
            }
            else -> { // (1,+Infinity]
                view.pivotX = 0F
                view.scaleX = mMinScale
                view.scaleY = mMinScale
            }
        }
    }
}
