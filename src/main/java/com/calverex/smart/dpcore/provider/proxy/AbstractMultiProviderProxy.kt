/*
 * Base for a proxy that stands in for several providers as one lifecycle participant. Like the
 * single-provider base, onCreate keeps context, container and extra parameters in protected
 * fields, which are null until it runs. Subclasses choose the current provider through
 * replaceProvider and forward reload and bind calls to it. The lifecycle hooks here do nothing
 * unless overridden.
 */
package com.calverex.smart.dpcore.provider.proxy

import android.content.Context
import android.content.Intent

import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.provider.base.IProviderLifecycle

/**
 * ability multi provider proxy
 */
abstract class AbstractMultiProviderProxy : IProviderLifecycle {
    protected var mContext: Context? = null
    protected var mIContainer: IContainer? = null
    protected var mExtParam: ExtParam? = null

    /**
     * multi provider create
     */
    override fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam) {
        // An override that skips super.onCreate leaves these three fields null.
        mContext = context
        mIContainer = iContainer
        mExtParam = extParam
    }

    /**
     * replace provider
     */
    abstract fun replaceProvider(newProvider: AbstractDPCProvider)

    /**
     * reload provider
     */
    abstract fun reloadProvider()

    /**
     * isInit : 上层业务 是否为初始化场景
     */
    open fun reloadProvider(isInit: Boolean) {}

    /**
     * bind data
     */
    abstract fun bindData()

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
