package com.calverex.smart.theme.dynamic.resource.bean

/**
 * One attribute of a parsed XML tag: its namespace, name, value and type as the pull parser gives them.
 */
data class Attribute(var namespace: String? = null, var name: String = "", var value: String = "", var type: String? = null)
