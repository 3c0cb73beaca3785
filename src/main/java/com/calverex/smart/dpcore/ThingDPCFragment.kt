/*
 * Hosts a ThingDPCContainer in a fragment. The factory methods store either an asset file name, or
 * a template name with its JSON, in the arguments. onAttach turns those into a container through
 * ThingContainerManager, and onCreateView returns that container's view. Every IThingDPC call is
 * forwarded to the current container and does nothing, or yields an empty list, when none is set.
 * Subclasses hook in through onCustomAttach, which runs after the container is set, and
 * onCustomCreateView, which runs before the view is fetched.
 */
package com.calverex.smart.dpcore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calverex.smart.dpcore.bean.ProviderWrapper
import com.calverex.smart.dpcore.core.ThingContainerManager
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.utils.Node
import com.calverex.smart.dpcore.utils.TemplateUtils
import com.calverex.smart.dpcore.view.BaseFragment

import java.util.LinkedList

open class ThingDPCFragment : BaseFragment(), IThingDPC {

    companion object {

        const val ASSET_FILE = "assetFile"

        const val TEMPLATE_NAME = "templateName"

        const val TEMPLATE = "template"

        fun newInstance(assetFile: String) = ThingDPCFragment().apply {
            val bundle = Bundle()
            bundle.putString(ASSET_FILE, assetFile)
            arguments = bundle
        }

        fun newInstance(
            templateName: String,
            jsonTemplate: String
        ) = ThingDPCFragment().apply {
            val bundle = Bundle()
            bundle.putString(TEMPLATE_NAME, templateName)
            bundle.putString(TEMPLATE, jsonTemplate)
            arguments = bundle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val assetFile = arguments?.getString(ASSET_FILE)
        val templateName = arguments?.getString(TEMPLATE_NAME)
        val jsonTemplate = arguments?.getString(TEMPLATE)
        // The asset file wins when both are given. If there is no asset name and either template
        // string is missing, no container is set and onCreateView returns null.
        when {
            assetFile != null -> {
                setMTYDPCContainer(TemplateUtils.getContent(context, assetFile)
                        .let {
                            // The asset file name is also passed as the template name.
                            ThingContainerManager.getContainer(requireActivity(), assetFile, it)
                        })
            }
            templateName != null && jsonTemplate != null -> {
                setMTYDPCContainer(
                        ThingContainerManager.getContainer(
                                requireActivity(),
                                templateName,
                                jsonTemplate
                        )
                )
            }
        }

        // Runs on every attach, even when no container was set, so subclasses cannot assume one
        // exists here.
        onCustomAttach(context)
    }

    protected open fun onCustomAttach(context: Context) {

    }

    /**
     * Final, so subclasses cannot replace how the container view is returned and must customise
     * through onCustomCreateView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCustomCreateView()
        return getMTYDPCContainer()?.getView()
    }

    protected open fun onCustomCreateView() {

    }

    override fun reloadContainer() {
        getMTYDPCContainer()?.reloadContainer()
    }

    override fun createProvider(name: String): AbstractDPCProvider? {
        return getMTYDPCContainer()?.createProvider(name)
    }

    override fun reloadProviderByName(name: String) {
        getMTYDPCContainer()?.reloadProviderByName(name)
    }

    override fun getProviders(node: Node): MutableList<ProviderWrapper> {
        // Null entries are dropped. A missing container gives a fresh empty LinkedList rather than
        // null.
        return getMTYDPCContainer()?.getProviders(node)?.filterNotNull()?.toMutableList() ?: LinkedList()
    }

    override fun setProviders(node: Node, list: MutableList<ProviderWrapper>) {
        getMTYDPCContainer()?.setProviders(node, list)
    }

    override fun setProviders(
        node: Node,
        list: MutableList<ProviderWrapper>,
        skipList: MutableList<ProviderWrapper>
    ) {
        getMTYDPCContainer()?.setProviders(node, list, skipList)
    }
}
