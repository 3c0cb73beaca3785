package com.calverex.smart.dpcore.bean

/**
 * What a container keeps for each provider: its template name, its parameters and its template node.
 */
data class ConfigWrapper(
    val name: String? = null,
    val extParam: ExtParam? = null,
    val node: DSLTemplate.Config? = null
)
