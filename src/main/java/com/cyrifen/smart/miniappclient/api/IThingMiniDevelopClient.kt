package com.cyrifen.smart.miniappclient.api

import com.zenlanex.smart.gzlminiapp.core.extapi.BaseExtApiModule

/**
 * For a host app's developers: registers its own extension APIs that mini programs can call.
 */
interface IThingMiniDevelopClient {

    /**
     * Registers the module that serves the extension API of the given name; returns the client,
     * so several registrations chain.
     */
    fun addExtApiImpl(apiName: String, apiService: Class<out BaseExtApiModule>): IThingMiniDevelopClient
}
