/*
 * Fragment counterpart of the same setup order. The layout is inflated in onCreateView right after
 * initWindow. Once the view exists, the arguments, widgets and data steps run in turn, and
 * initData obtains the presenter. The presenter is destroyed in onDestroy, which runs after the
 * view has been torn down.
 */
package com.calverex.smart.activator.device.guide.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.stencil.base.fragment.BaseFragment

abstract class HBaseFragment<T : BasePresenter?> : BaseFragment() {
    protected var mPresenter: T? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initWindow()
        // Inflates with the fragment's context rather than the given inflater. attachToRoot is
        // false because the fragment manager adds the view to container itself.
        return LayoutInflater.from(context).inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments may be null when the fragment was created without them, so initBundle must
        // accept null.
        initBundle(arguments)
        initWidget(view)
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
    open fun initWidget(contentView: View) {}

    /**
     * data 初始化
     */
    open fun initData() {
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

    override fun getPageName(): String {
        // Uses the fully qualified class name, while the activity base uses the simple name.
        return javaClass.name
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }


}
