/*
 * Base fragment that creates a BasePresenter in onCreate and forwards resume, pause and destroy to
 * it.
 */
package com.syvetor.drama.base

import android.os.Bundle
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import unnamed.BasePresenter

/**
 * MVP 基类 Fragment：onCreate 时通过 newBasePresenter() 创建 presenter，并随生命周期通知它。
 */
abstract class BasePresenterFragment<P : BasePresenter> : LayoutBaseFragment() {

    lateinit var presenter: P

    abstract fun newBasePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = newBasePresenter()
    }

    override fun onResume() {
        super.onResume()
        // The initialization check stops the lateinit presenter from throwing if a lifecycle
        // callback arrives before onCreate has assigned it.
        if (this::presenter.isInitialized) presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        if (this::presenter.isInitialized) presenter.pause()
    }

    override fun onDestroy() {
        // The presenter is destroyed before the fragment's own teardown in super.onDestroy.
        if (this::presenter.isInitialized) presenter.destroy()
        super.onDestroy()
    }
}
