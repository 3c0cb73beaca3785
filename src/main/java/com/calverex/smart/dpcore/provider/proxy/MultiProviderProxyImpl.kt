/*
 * Lets several providers share one slot in a container, showing one at a time. onCreate gives each
 * child a MultiContainerProxy built from the proxied provider and the given container, then caches
 * each child's adapter once. replaceProvider picks the current child and, in the container, swaps
 * the proxied provider's adapter for that child's cached one. Reload and bindData go only to the
 * current child, while every lifecycle hook goes to all children in list order.
 */
package com.calverex.smart.dpcore.provider.proxy

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

/**
 * 将多个 AbstractDPCProvider 代理为一个 AbstractMultiProviderProxy
 */
class MultiProviderProxyImpl(
    /**
     * 代理对象
     */
    private val originalProvider: AbstractDPCProvider,

    /**
     * 对外部提供的 IContainer 接口管理者
     */
    private val originIContainer: IContainer?,

    /**
     * 现有 Providers
     */
    private val providers: List<AbstractDPCProvider>
) : AbstractMultiProviderProxy() {
    /**
     * Null until a replaceProvider call succeeds, so reload and bindData do nothing before that.
     */
    private var currentProvider: AbstractDPCProvider? = null
        set(value) {
            field = value
        }

    /**
     * 当前 Adapters
     */
    private val adapters: HashMap<AbstractDPCProvider, RecyclerView.Adapter<*>?> = HashMap()

    /**
     * 代理对象 onCreate 承接对应方法
     */
    override fun onCreate(context: Context?, iContainer: IContainer?, extParam: ExtParam) {
        super.onCreate(context, iContainer, extParam)
        // 子 provider 统一使用代理容器
        val proxyContainer = MultiContainerProxy(originalProvider, iContainer)
        // Keys are the providers themselves, so a provider listed twice gets onCreate twice and
        // keeps only the adapter from its last getAdapter call.
        providers.forEach {
            //标准 Provider 类型的 onCreate
            it.onCreate(context, proxyContainer, extParam)
            //由于 Multi Provider 中每个 AbstractDPCProvider 都包含  RecyclerView.Adapter，所以自维护.
            adapters[it] = it.getAdapter()
        }
    }

    /**
     * 替换当前 provider
     */
    override fun replaceProvider(newProvider: AbstractDPCProvider) {
        // Only providers seen in onCreate with a non-null adapter qualify, and any other argument
        // leaves the current provider and the container unchanged. Example: with providers [A, B],
        // replaceProvider(B) makes B current and puts B's adapter in place of originalProvider's.
        val adapter = adapters[newProvider]
        if (adapter == null) {
            return
        }
        currentProvider = newProvider
        // 用新 provider 的 adapter 替换代理对象在容器中的 adapter
        originIContainer?.replaceAdapter(originalProvider, adapter)
    }

    override fun reloadProvider() {
        currentProvider?.reloadProvider()
    }

    override fun reloadProvider(isInit: Boolean) {
        this.currentProvider?.reloadProvider(isInit)
    }

    override fun bindData() {
        val provider = this.currentProvider
        if (provider == null) {
            return
        }
        // Passes the adapter cached in onCreate, not a fresh getAdapter result.
        val adapter = adapters[provider]
        if (adapter == null) {
            return
        }
        provider.bindData(adapter)
    }

    override fun onStart() {
        providers.forEach {
            it.onStart()
        }
    }

    override fun onResume() {
        providers.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        providers.forEach {
            it.onPause()
        }
    }

    override fun onStop() {
        providers.forEach {
            it.onStop()
        }
    }

    override fun onDestroy() {
        providers.forEach {
            it.onDestroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        providers.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated() {
        providers.forEach {
            it.onViewCreated()
        }
    }
}
