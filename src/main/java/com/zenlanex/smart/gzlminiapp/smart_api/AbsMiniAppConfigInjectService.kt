package com.zenlanex.smart.gzlminiapp.smart_api

import com.calverex.smart.api.service.MicroService

/**
 * Service by which the host hands the mini-app container its adapters.
 */
abstract class AbsMiniAppConfigInjectService : MicroService() {
    abstract fun injectAdapterConfig(): MiniAppConfig
}
