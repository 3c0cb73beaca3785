package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The cloud's answer to a request, as the container sees it.
 */
class BusinessResponseWrapper {
    var errorCode: String? = null
    var errorMsg: String? = null
    var result: Any? = null
    var isSuccess: Boolean = false

    /** The same flag under the name the i18n requests read. */
    val success: Boolean
        get() = isSuccess
}
