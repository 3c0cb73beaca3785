/*
 * Runs interceptors one at a time: proceed hands the interceptor at index a new chain at index + 1
 * carrying the given info. After the last interceptor, proceed does nothing.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

class RealNavigatorChain(val interceptors: List<INavigatorInterceptor>, val originalInfo: NavigatorInfo, val index: Int = 0) : INavigatorChain() {
    override fun info(): NavigatorInfo {
        return originalInfo
    }

    override fun proceed(info: NavigatorInfo) {
        if (index >= interceptors.size) return
        val interceptor = interceptors[index]
        val next = RealNavigatorChain(interceptors, info, index + 1)
        interceptor.intercept(next)
    }
}
