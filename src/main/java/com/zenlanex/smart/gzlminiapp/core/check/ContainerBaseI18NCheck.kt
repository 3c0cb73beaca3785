/*
 * Entrance check that makes sure the container's i18n resources are loaded before the launch
 * continues. Widget debug launches and already loaded resources pass straight on. Otherwise it
 * requests the resources and returns WAITING, and the chain resumes from the response callback.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLContainerI18n
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

class ContainerBaseI18NCheck : BaseEntranceCheck() {
    override fun onCheck(
        builder: CheckBuilder,
        callback: IGZLResultCallback<GZLCheckResult<*>>?
    ): CheckAction {
        if (builder.isWidgetDebug()) {
            return CheckAction.TO_NEXT
        }

        if (GZLContainerI18n.hasLoaded()) {
            return CheckAction.TO_NEXT
        }
        // Success ignores the payload and only advances the chain.
        GZLContainerI18n.requestContainerI18n(object : OnResponseListener<String> {
            override fun onSuccess(
                bizResponse: BusinessResponseWrapper?,
                bizResult: String?,
                apiName: String?
            ) {
                toNextCheck(builder, callback)
            }

            override fun onFailure(
                bizResponse: BusinessResponseWrapper?,
                bizResult: String?,
                apiName: String?
            ) {
                // A failure stops the chain with a failed result carrying the server's error code
                // and message, either of which may be null.
                val result = GZLCheckResult<Any>(
                    false,
                    bizResponse?.errorCode,
                    bizResponse?.errorMsg,
                    null
                )
                callback?.callback(result)
            }

        })
        return CheckAction.WAITING
    }
}
