/*
 * Base activity that fixes the order of setup steps in `onCreate`. Subclasses supply only a layout
 * id and override the hooks they need, and the page name defaults to the class's simple name.
 */
package com.calverex.smart.activator.panel.search.presenter

import android.os.Bundle
import androidx.annotation.LayoutRes
import com.calverex.stencil.base.activity.BaseActivity

/**
 * 空壳BaseActivity 子类用
 */
abstract class DefaultBaseActivityImpl() : BaseActivity() {
    override fun getPageName(): String {
        return  javaClass.simpleName
    }

    /**
     * Hooks run in this fixed order. Work placed in `initBeforeLayout` happens before the content
     * view exists, so views can only be looked up from `initPresenter` onward.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeLayout()
        setContentView(getLayoutId())
        initPresenter()
        initToolbar();
        initTitle()
        initData()
        initView()
        initEvent()
    }

    /**
     * 需要在layout之前设置参数的在这里
     */
    protected open fun initBeforeLayout() {
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected open fun initPresenter() {
    }

    /**
     * A subclass with a custom toolbar overrides this and calls `super.initTitle()`.
     */
    protected open fun initTitle() {
        //非系统toolbar自行重写，记住调用super.initTitle()
    }

    protected open fun initData() {
    }

    protected open fun initView() {
    }

    protected open fun initEvent() {
    }
}
