package com.syvetor.basis.base.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 透明背景页面基类：initBeforeContentView() -> 布局 layoutResID() 放入根容器 baseContentMain -> initView()。
 * 窗口背景取 activityBackgroundColor()，根容器背景取 backgroundColor()（均为颜色资源 id）
 */
abstract class BaseTransparentActivity : AppCompatActivity() {

    /** 页面根容器，铺满窗口 */
    protected lateinit var baseContentMain: FrameLayout

    abstract fun layoutResID(): Int

    abstract fun initView()

    open fun initBeforeContentView() {
    }

    open fun activityBackgroundColor(): Int {
        return android.R.color.transparent
    }

    open fun backgroundColor(): Int {
        return android.R.color.transparent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initBeforeContentView()
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, activityBackgroundColor())))
        baseContentMain = FrameLayout(this)
        baseContentMain.setBackgroundColor(ContextCompat.getColor(this, backgroundColor()))
        LayoutInflater.from(this).inflate(layoutResID(), baseContentMain, true)
        setContentView(baseContentMain)
        initView()
    }
}
