package com.calverex.smart.dpcore.bean

import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

/**
 * A provider with its name, parameters and template node, as containers hand them out and take them.
 */
data class ProviderWrapper(
    val name: String,
    val provider: AbstractDPCProvider,
    val extParam: ExtParam? = null,
    val node: DSLTemplate.Config? = null
)
