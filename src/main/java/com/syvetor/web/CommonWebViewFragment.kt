/*
 * Fragment that loads the URL passed under KEY_URL into a BaseWebView and registers
 * DramaWebInterface as its JS object. It forwards resume, pause and back navigation to the
 * WebView. When the view is destroyed, the JS interface is released before the WebView.
 */
package com.syvetor.web

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.web.DramaWebInterface
import com.syvetor.web.view.BaseWebView
import unnamed.JsContainer
import unnamed.StringDecoder

/**
 * 通用 H5 页面：用 DSBridge WebView 加载参数中的地址，DramaWebInterface 作为 JS 接口对象
 */
class CommonWebViewFragment : LayoutBaseFragment(), JsContainer {

    lateinit var mQuanWebView: BaseWebView

    private val jsApi = DramaWebInterface()

    override fun layoutResID(): Int = R.layout.main_common_web_view_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuanWebView = view.findViewById<View>(R.id.main_web_view) as BaseWebView
        // The interface gets the WebView and this container before it is registered, so it is set
        // up before any page script can call it.
        jsApi.onCreate(mQuanWebView, this)
        mQuanWebView.addJavascriptObject(jsApi, null)
        val url = arguments?.getString(KEY_URL)
        // With no argument or an empty one, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            mQuanWebView.loadUrl(url!!)
        }
    }

    override fun onBackPressed(): Boolean {
        // The WebView's own history is used first; false tells the host activity to handle the
        // back press itself.
        if (this::mQuanWebView.isInitialized && mQuanWebView.canGoBack()) {
            mQuanWebView.goBack()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized check skips the WebView calls if the view was never created.
        if (this::mQuanWebView.isInitialized) {
            mQuanWebView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::mQuanWebView.isInitialized) {
            mQuanWebView.onPause()
        }
    }

    override fun onDestroyView() {
        if (this::mQuanWebView.isInitialized) {
            // The interface is detached while the WebView still exists, then the WebView is
            // destroyed before the fragment's view is released.
            jsApi.onDestroy(mQuanWebView)
            mQuanWebView.destroy()
        }
        super.onDestroyView()
    }

    companion object {
        /** 参数：要加载的页面地址 */
        val KEY_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
