package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWhiteListInfoBean
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLKitWhiteInterceptor
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

/**
 * Launch step: the kit API white list must be known before the mini program runs (the API
 * interceptor reads it). With a cached list the launch goes on at once; otherwise it waits for
 * the cloud's list, and goes on without one when the request fails (every call is then allowed).
 */
class GZLKITWhiteListPreloadCheck : BaseEntranceCheck() {

    override fun onCheck(
        builder: CheckBuilder?,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        if (GZLKitWhiteInterceptor.getKitWhiteListByCache() != null) {
            return CheckAction.TO_NEXT
        }
        GZLKitWhiteInterceptor.requestKitWhiteList(object : OnResponseListener<MiniWhiteListInfoBean> {
            override fun onSuccess(bizResponse: BusinessResponseWrapper?, bean: MiniWhiteListInfoBean?, apiName: String?) {
                toNextCheck(builder, callback)
            }

            override fun onFailure(bizResponse: BusinessResponseWrapper?, bean: MiniWhiteListInfoBean?, apiName: String?) {
                toNextCheck(builder, callback)
            }
        })
        return CheckAction.WAITING
    }
}
