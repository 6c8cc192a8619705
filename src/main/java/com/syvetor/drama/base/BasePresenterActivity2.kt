/*
 * Base activity that builds its presenter before any view exists and drives it through the
 * activity lifecycle. Subclasses supply the presenter, the layout and the view setup, and onCreate
 * runs them in a fixed order, applying the status-bar choice after the content view is set.
 * Because P is unconstrained, lifecycle calls reach the presenter only when it is a BasePresenter
 * or an IPresenter; a presenter of any other type is created but never notified.
 */
package com.syvetor.drama.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.activity.BaseTitleBarActivity
import unnamed.BasePresenter
import unnamed.IPresenter
import unnamed.TitleBarOptions

/**
 * MVP 基类 Activity（BaseTitleBarActivity 已注入 ARouter 参数）：创建 presenter，
 * 按 initBeforeContentView() -> setContentView(layoutResID()) -> 状态栏 -> initView() 的顺序初始化。
 */
abstract class BasePresenterActivity2<P : Any> : BaseTitleBarActivity() {

    lateinit var presenter: P

    abstract fun newBasePresenter(): P

    abstract fun layoutResID(): Int

    abstract fun initView()

    open fun initBeforeContentView() {
    }

    open fun titleBarOptions(): TitleBarOptions? = null

    /**
     * Must be a color resource id, not a color value, because onCreate resolves it through
     * ContextCompat.getColor. A value of 0 leaves the status bar unchanged.
     */
    open fun statusBarColor(): Int = statusBarMColor()

    open fun statusBarMColor(): Int = 0

    open fun isNeedTranslateBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before initBeforeContentView and initView so that both can use it.
        presenter = newBasePresenter()
        initBeforeContentView()
        setContentView(layoutResID())
        // A transparent status bar takes precedence; the color from statusBarColor() applies only
        // when transparency is off.
        if (isNeedTranslateBar()) {
            BarUtils.transparentStatusBar(this)
        } else if (statusBarColor() != 0) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, statusBarColor()))
        }
        initView()
    }

    override fun onResume() {
        super.onResume()
        // BasePresenter is matched first, so a presenter that is both types gets a single resume
        // call.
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
        // Covers an activity destroyed before the presenter was assigned; reading the lateinit
        // property at that point would throw.
        if (this::presenter.isInitialized) {
            when (val p = presenter) {
                is BasePresenter -> p.destroy()
                is IPresenter -> p.destroy()
            }
        }
        super.onDestroy()
    }
}
