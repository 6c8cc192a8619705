/*
 * Supplies WidgetCallbacks with a bare FrameLayout built from the parent's context as its view,
 * while every show, completion, error, dismiss, prepare and event notification returns without
 * acting.
 */
package com.syvetor.drama.review

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import unnamed.WidgetCallbacks

class AdContainerCallback: WidgetCallbacks {

    override fun createView(group: ViewGroup): View {
        // Only the parent's context is used; the layout is not added to group here.
        return FrameLayout(group.context)
    }

    override fun onShow(
        view: View,
        data: List<String>,
        startPos: Int,
        endPos: Int,
        listener: WidgetCallbacks.Listener,
        extras: Map<String, Any>
    ) {
    }

    override fun onComplete(extras: Map<String, Any>?) {}

    override fun onError(code: Int, extras: Map<String, Any>?) {}

    override fun onDismiss() {
    }

    override fun onPrepare(map: Map<String, Any>) {
    }

    override fun onEvent(map: Map<String, Any>) {
    }
}
