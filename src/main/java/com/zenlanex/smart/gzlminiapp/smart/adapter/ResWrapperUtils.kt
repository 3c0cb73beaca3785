/*
 * Converts the SDK's response and result types into the container API's wrapper types, so the
 * adapters hand no SDK objects to their listeners.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.calverex.smart.android.network.business.BusinessResult
import com.calverex.smart.android.network.http.BusinessResponse

object ResWrapperUtils {

    fun toWrapperResponse(bizResponse: BusinessResponse?): BusinessResponseWrapper {
        val responseWrapper = BusinessResponseWrapper()
        // A null response leaves the new wrapper with only its constructor defaults.
        bizResponse?.let {
            responseWrapper.apply {
                errorCode = it.errorCode
                errorMsg = it.errorMsg
                result = it.result
                isSuccess = it.isSuccess
            }
        }
        return responseWrapper
    }

    fun <T> toWrapperResult(result: BusinessResult<T>): BusinessResultWrapper<T> {
        // The result value and API name pass through unchanged; only the response is converted.
        return BusinessResultWrapper<T>(
            toWrapperResponse(result.bizResponse),
            result.bizResult,
            result.apiName,
        )
    }


}
