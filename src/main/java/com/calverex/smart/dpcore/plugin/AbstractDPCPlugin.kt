/*
 * Base for plugins, which are providers with no list of their own: the adapter is fixed to an
 * empty one, binding does nothing and a reload becomes refresh.
 */
package com.calverex.smart.dpcore.plugin

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.provider.proxy.Adapter

/**
 * 插件
 */
abstract class AbstractDPCPlugin : AbstractDPCProvider() {

    /**
     * 插件初始化
     */
    abstract fun init(context: Context?)

    final override fun reloadProvider() {}

    open fun refresh(isInit: Boolean) {
        // Does nothing while mIContainer is null, as it is before onCreate.
        mIContainer?.refreshProvider(this)
    }

    final override fun reloadProvider(isInit: Boolean) {
        refresh(isInit)
    }

    final override fun getAdapter() = Adapter.empty

    final override fun bindData(adapter: RecyclerView.Adapter<*>) {}

}
