package com.calverex.smart.dpcore.bean

import com.alibaba.fastjson.JSONObject

/**
 * A provider's parameters from its template node: the local config and the cloud's config.
 */
data class ExtParam(
    val config: JSONObject? = null,
    val cloudConfig: JSONObject? = null
)
