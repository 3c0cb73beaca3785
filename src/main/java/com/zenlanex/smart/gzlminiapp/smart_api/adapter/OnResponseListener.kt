/*
 * Both callbacks get the business response wrapper, the parsed bean and the API name, and any of
 * them may be null.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Answer of an asynchronous request.
 */
interface OnResponseListener<T> {
    fun onSuccess(businessResponse: BusinessResponseWrapper?, bean: T?, apiName: String?)

    fun onFailure(businessResponse: BusinessResponseWrapper?, bean: T?, apiName: String?)
}
