package com.hh.pangle.center

import unnamed.DrawWidgetFactory
import unnamed.WidgetCallbacks

/**
 * 沉浸式视频组件的控制句柄：翻页、暂停、恢复转给组件
 */
class PagedWidgetCallback(private val widget: DrawWidgetFactory.PagedWidgetListener) : WidgetCallbacks.Handler {

    override fun onNext() {
        widget.onNext()
    }

    override fun onPrevious() {
        widget.onPrevious()
    }

    override fun pause() {
        widget.pause()
    }

    override fun resume() {
        widget.resume()
    }
}
