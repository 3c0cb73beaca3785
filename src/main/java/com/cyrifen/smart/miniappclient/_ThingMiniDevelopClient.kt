/*
 * Lazily creates one shared develop client that hands extension API registrations to
 * GodzillaExtApiManager.
 */
package com.cyrifen.smart.miniappclient

import com.zenlanex.smart.gzlminiapp.core.extapi.BaseExtApiModule
import com.zenlanex.smart.gzlminiapp.core.extapi.GodzillaExtApiManager
import com.cyrifen.smart.miniappclient.api.IThingMiniDevelopClient

internal class _ThingMiniDevelopClient private constructor() : IThingMiniDevelopClient {

    companion object {

        private const val TAG = "_ThingMiniDevelopClient"

        @Volatile
        private var mInstance: _ThingMiniDevelopClient? = null

        fun instance(): _ThingMiniDevelopClient {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = _ThingMiniDevelopClient()
                    }
                }
            }
            return mInstance!!
        }

    }

    override fun addExtApiImpl(
        apiName: String,
        apiService: Class<out BaseExtApiModule>
    ): IThingMiniDevelopClient {
        GodzillaExtApiManager.getInstance().registerExtApi(apiName, apiService)
        // Returns the same client, so registrations can be chained, for example addExtApiImpl(a,
        // A).addExtApiImpl(b, B).
        return this
    }



}
