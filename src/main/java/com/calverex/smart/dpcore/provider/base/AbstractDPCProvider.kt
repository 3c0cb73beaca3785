/*
 * Base class for providers that each supply a RecyclerView adapter to a container. onCreate stores
 * the context, container and extra parameters in protected fields that subclasses read later, and
 * until it runs they stay null. Subclasses must build the adapter, reload and bind data. Load-more
 * and every lifecycle hook default to doing nothing.
 */
package com.calverex.smart.dpcore.provider.base

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer

abstract class AbstractDPCProvider : IProviderLifecycle {
    protected var mContext: Context? = null
    protected var mIContainer: IContainer? = null
    protected var mExtParam: ExtParam? = null

    /**
     * Keeps its arguments as given, and calling it again replaces all three fields.
     */
    override fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam) {
        mContext = context
        mIContainer = iContainer
        mExtParam = extParam
    }

    /**
     * load provider adapter
     */
    abstract fun getAdapter(): RecyclerView.Adapter<*>

    /**
     * reload provider
     */
    abstract fun reloadProvider()

    /**
     * isInit : 上层业务 是否为初始化场景
     */
    open fun reloadProvider(isInit: Boolean) {}

    /**
     * need load more
     */
    open fun isSupportLoadMore() = false

    /**
     * load more
     */
    open fun loadMoreProvider() {}

    /**
     * bind data
     */
    abstract fun bindData(adapter: RecyclerView.Adapter<*>)

    override fun onViewCreated() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
