/*
 * Base fragment that injects ARouter arguments and creates a presenter of any type. Lifecycle
 * calls are forwarded only when the presenter is a BasePresenter or an IPresenter. The first
 * onResume also calls lazyFetchData once per fragment instance, before the presenter is resumed.
 */
package com.syvetor.drama.base

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import unnamed.BasePresenter
import unnamed.IPresenter

/**
 * 播放页 Fragment 的 MVP 基类：注入 ARouter 参数，创建 presenter，首次可见时调用一次 lazyFetchData()。
 */
abstract class BasePresenterFragment2<P : Any> : LayoutBaseFragment() {

    lateinit var presenter: P

    /**
     * Kept in memory only, so a new instance of the fragment fetches again on its first resume.
     */
    private var dataFetched = false

    abstract fun newBasePresenter(): P

    open fun lazyFetchData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before newBasePresenter, so the factory already sees the injected fields.
        ARouter.getInstance().inject(this)
        presenter = newBasePresenter()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before the fetch, so a fetch that triggers another resume does not run
        // twice.
        if (!dataFetched) {
            dataFetched = true
            lazyFetchData()
        }
        when (val p = presenter) {
            is BasePresenter -> p.resume()
            is IPresenter -> p.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        when (val p = presenter) {
            is BasePresenter -> p.pause()
            is IPresenter -> p.pause()
        }
    }

    override fun onDestroy() {
        if (this::presenter.isInitialized) {
            when (val p = presenter) {
                is BasePresenter -> p.destroy()
                is IPresenter -> p.destroy()
            }
        }
        super.onDestroy()
    }
}
