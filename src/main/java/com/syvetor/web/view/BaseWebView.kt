/*
 * Extends DWebView with DOM storage enabled and its own WebViewClient that reports, once each page
 * finishes, whether the main frame loaded without error. The client clears a failure flag when a
 * page starts, sets it on a main-frame error, and on finish passes its negation to the last
 * registered callback. Register the callback before loading a URL, because the result is reported
 * only at finish time. Assigning another webViewClient replaces this one and stops the reports.
 */
package com.syvetor.web.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.BooleanCallback
import wendu.dsbridge.DWebView

/**
 * 应用内 H5 页面的 WebView：页面加载结束时回调是否加载成功
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DWebView(context, attrs) {

    private var loadResultCallback: BooleanCallback<Boolean>? = null
    private var loadFailed = false

    init {
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Cleared at every start so that an error from the previous page does not mark
                // this one as failed.
                loadFailed = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A null request counts as a main-frame error. Subresource errors are ignored, so
                // one failed image does not fail the page.
                if (request == null || request.isForMainFrame) {
                    loadFailed = true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // With no callback nothing is reported. For example, start, then a main-frame
                // error, then finish gives onResult(false).
                loadResultCallback?.onResult(!loadFailed)
            }
        }
    }

    /** 页面加载结束时回调：true 成功，false 失败 */
    fun setLoadResultCallback(callback: BooleanCallback<Boolean>?) {
        loadResultCallback = callback
    }

    /**
     * Alias that sets the same single callback as setLoadResultCallback, so whichever is called
     * last wins.
     */
    fun setLoadFinishCallback(callback: BooleanCallback<Boolean>?) {
        setLoadResultCallback(callback)
    }
}
