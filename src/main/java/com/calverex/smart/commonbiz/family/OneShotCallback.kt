/*
 * Forwards a successful home-detail result, with its local-cache flag, to every observer in the
 * list, in list order.
 */
package com.calverex.smart.commonbiz.family

import com.calverex.smart.commonbiz.api.family.GetHomeDetailFirstResultObserver
import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx
import com.calverex.smart.home.sdk.bean.HomeBean

private class OneShotCallback(private val callbacks: List<GetHomeDetailFirstResultObserver>) :
    IThingHomeResultCallbackEx() {
    override fun onSuccess(bean: HomeBean, isLoadFromLocalCache: Boolean) {
        callbacks.forEach {
            it.onResult(bean, isLoadFromLocalCache)
        }
    }

    /**
     * Failures reach no observer, so observers only ever hear of successes.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {}
}
