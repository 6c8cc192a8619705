/*
 * Sets a shared top margin on the arrow view and the top episode view. The margin is dp62 only
 * when the view has focus and lockStatus is 2, and dp16 otherwise.
 */
package com.syvetor.drama.play.csj

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class CSJDramaPlayFragmentTopMarginUpdater(private val fragment: CSJDramaPlayFragment) :
    Function2<Boolean, Int, Unit> {
    override fun invoke(hasFocus: Boolean, lockStatus: Int) {
        val topMargin = Ref.IntRef()
        topMargin.element = fragment.dp16
        // For example, hasFocus true with lockStatus 1 keeps dp16.
        if (hasFocus && lockStatus == 2) {
            topMargin.element = fragment.dp62
        }
        fragment.ivArrow?.let {
            // post defers the change to the view's message queue. The cast on the next line throws
            // if the layout params are not FrameLayout.LayoutParams.
            it.post {
                val layoutParams = it.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = topMargin.element
                it.requestLayout()
            }
        }

        fragment.topDramaEpisode?.let {
            it.post {
                val layoutParams = it.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = topMargin.element
                it.requestLayout()
            }
        }
    }
}
