package com.syvetor.basis.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 由 layoutResID() 指定布局的 Fragment 基类
 */
abstract class LayoutBaseFragment : BaseFragment() {

    abstract fun layoutResID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResID(), container, false)
    }

    /**
     * 返回键事件，已处理返回 true
     */
    open fun onBackPressed(): Boolean {
        return false
    }
}
