/*
 * Generic base activity that runs setup in a fixed order on creation: window hooks, the content
 * layout from getLayoutResId, intent extras, views, then data. The default data step gets the
 * presenter from providePresenter. Subclasses override these hooks instead of onCreate. Any
 * presenter is destroyed with the activity. needImmerseSystemBar decides whether the system bar is
 * tinted with systemBarColor or left to BaseActivity.
 */
package com.calverex.smart.activator.device.guide.base

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity

abstract class HBaseActivity<T : BasePresenter?> : BaseActivity() {
    private val defaultSystemBarColor: Int = ThingTheme.b3
    var mPresenter: T? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so window changes are in place before the layout is attached.
        initWindow()
        setContentView(getLayoutResId())
        initBundle(intent.extras)
        initWidget()
        initData()
    }

    /**
     * 初始化之前
     */
    open fun initWindow() {}

    /**
     * bundle 初始化
     */
    open fun initBundle(bundle: Bundle?) {}

    /**
     * view 初始化
     */
    open fun initWidget() {
        initToolbar()
    }

    /**
     * data 初始化
     */
    open fun initData() {
        // Subclasses that override initData must call super, or mPresenter stays null.
        mPresenter = providePresenter()
    }

    /**
     * provide presenter
     *
     * @return null
     */
    open fun providePresenter(): T? {
        return null
    }

    open fun needImmerseSystemBar(): Boolean {
        return false
    }

    @ColorInt
    open fun systemBarColor(): Int {
        return this.getActivatorColor()
    }

    override fun initSystemBarColor() {
        // systemBarColor is read twice: once for the tint and once to decide whether it counts as
        // a light color.
        if (needImmerseSystemBar()) {
            CommonUtil.initSystemBarColor(
                this, systemBarColor(), true,
                ThingTheme.isLightColor(systemBarColor())
            )
        } else {
            super.initSystemBarColor()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the default providePresenter, mPresenter is null and this call does nothing.
        mPresenter?.onDestroy()
    }


}
