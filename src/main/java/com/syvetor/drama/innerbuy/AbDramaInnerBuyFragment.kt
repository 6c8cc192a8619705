/*
 * Base for purchase fragments. It injects ARouter arguments before the presenter is created and
 * holds an optional callback that reports the result to the host. The callback's default onClose
 * forwards to onInnerBuyResult, so a host can override either one.
 */
package com.syvetor.drama.innerbuy

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.base.BasePresenterFragment
import unnamed.BasePresenter

/**
 * 会员购买页（A/B 两版）的公共基类：注入 ARouter 参数，并把关闭结果交给宿主。
 */
abstract class AbDramaInnerBuyFragment<P : BasePresenter> : BasePresenterFragment<P>() {

    interface InnerBuyCallback {
        fun onClose(fragment: Fragment, isPaySuccess: Boolean) {
            onInnerBuyResult(fragment, isPaySuccess)
        }

        fun onInnerBuyResult(fragment: Fragment, success: Boolean) {
        }
    }

    /**
     * The setter gets a different JVM name so it does not clash with setMInnerBuyCallback declared
     * below, which Java callers use instead.
     */
    @set:JvmName("assignInnerBuyCallback")
    var mInnerBuyCallback: InnerBuyCallback? = null

    fun setMInnerBuyCallback(callback: InnerBuyCallback?) {
        mInnerBuyCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate creates the presenter, so the injected fields are already
        // set at that point.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }
}
