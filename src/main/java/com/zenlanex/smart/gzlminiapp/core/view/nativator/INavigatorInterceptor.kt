package com.zenlanex.smart.gzlminiapp.core.view.nativator

/**
 * One step of a navigation request (navigateTo, redirectTo, reLaunch): it handles the request or
 * passes it on with chain.proceed.
 */
interface INavigatorInterceptor {
    fun intercept(chain: INavigatorChain)
}
