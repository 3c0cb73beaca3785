package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * A synchronous request's answer: the response, the parsed result and the API's name.
 */
class BusinessResultWrapper<T>(
    val bizResponse: BusinessResponseWrapper?,
    val bizResult: T?,
    val apiName: String?
)
