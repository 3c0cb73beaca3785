/*
 * Every IContainer call reaches the wrapped container through delegation. The overrides here swap
 * the calling child for originalProvider before passing the call on, so refresh, skeleton,
 * loading, empty and error states, visibility, the adapter, the template node and the attach view
 * all land on the original provider's slot. Calls that aren't overridden, such as getFragment or
 * the shared data source factories, go through unchanged. The delegate is fixed once at
 * construction, where requireNotNull throws for a null container.
 */
package com.calverex.smart.dpcore.provider.proxy

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dpcore.bean.DSLNodeType
import com.calverex.smart.dpcore.bean.DSLTemplate
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

/**
 * The container as the providers behind a multi provider proxy see it: the container knows only
 * the original provider, so what a child asks for itself is done for the original provider.
 */
class MultiContainerProxy(
    private val originalProvider: AbstractDPCProvider,
    private val container: IContainer?
) : IContainer by requireNotNull(container) {

    /**
     * Any child's refresh becomes a refresh of the original provider, so the container rebinds the
     * one slot it knows.
     */
    override fun refreshProvider(provider: AbstractDPCProvider) {
        container?.refreshProvider(originalProvider)
    }

    /**
     * For CONTENT this returns the original provider's own node, whichever child asks.
     */
    override fun getDSLNode(type: DSLNodeType, provider: AbstractDPCProvider): DSLTemplate.Config? =
        container?.getDSLNode(type, originalProvider)

    override fun showSkeletonContainer(provider: AbstractDPCProvider) {
        container?.showSkeletonContainer(originalProvider)
    }

    override fun hideSkeletonContainer(provider: AbstractDPCProvider) {
        container?.hideSkeletonContainer(originalProvider)
    }

    override fun showLoadingContainer(provider: AbstractDPCProvider) {
        container?.showLoadingContainer(originalProvider)
    }

    override fun hideLoadingContainer(provider: AbstractDPCProvider) {
        container?.hideLoadingContainer(originalProvider)
    }

    override fun showEmptyContainer(provider: AbstractDPCProvider) {
        container?.showEmptyContainer(originalProvider)
    }

    override fun hideEmptyContainer(provider: AbstractDPCProvider) {
        container?.hideEmptyContainer(originalProvider)
    }

    override fun showErrorContainer(provider: AbstractDPCProvider) {
        container?.showErrorContainer(originalProvider)
    }

    override fun hideErrorContainer(provider: AbstractDPCProvider) {
        container?.hideErrorContainer(originalProvider)
    }

    /**
     * The parameter shadows the field, so this.originalProvider is needed to pass the original
     * rather than the child given as the argument.
     */
    override fun replaceAdapter(originalProvider: AbstractDPCProvider, newAdapter: RecyclerView.Adapter<*>) {
        container?.replaceAdapter(this.originalProvider, newAdapter)
    }

    override fun showProvider(provider: AbstractDPCProvider) {
        container?.showProvider(originalProvider)
    }

    override fun hideProvider(provider: AbstractDPCProvider) {
        container?.hideProvider(originalProvider)
    }

    /**
     * Gives false when the container is null.
     */
    override fun isProviderVisible(provider: AbstractDPCProvider): Boolean =
        container?.isProviderVisible(originalProvider) ?: false

    override fun getAttachView(provider: AbstractDPCProvider): View? = container?.getAttachView(originalProvider)
}
