/*
 * Declares what a host can ask of a page's container: reload everything or one provider by name,
 * create a provider by name, and read or replace the provider list of a node.
 */
package com.calverex.smart.dpcore

import com.calverex.smart.dpcore.bean.ProviderWrapper
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.utils.Node

/**
 * What a page showing a container offers its host.
 */
interface IThingDPC {
    fun reloadContainer()

    fun createProvider(name: String): AbstractDPCProvider?

    fun reloadProviderByName(name: String)

    fun getProviders(node: Node): MutableList<ProviderWrapper>

    fun setProviders(node: Node, list: MutableList<ProviderWrapper>)

    /**
     * Takes a second list, skipList, beside the providers to set.
     */
    fun setProviders(node: Node, list: MutableList<ProviderWrapper>, skipList: MutableList<ProviderWrapper>)
}
