package com.calverex.smart.dpcore.bean

import com.calverex.smart.dpcore.utils.Node

/**
 * A setProviders request held back while the container reloads.
 */
class CheckSetProviderWrapper(
    val node: Node,
    val list: List<ProviderWrapper>,
    val skipList: List<ProviderWrapper>
)
