package com.zenlanex.smart.gzlminiapp.smart.init

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.zenlanex.smart.gzlminiapp.miniapp.GZLMiniAppSDK
import com.zenlanex.smart.gzlminiapp.smart_api.AbsMiniAppConfigInjectService
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig

/**
 * The mini-app container's entry in the app: the route table sends the container's routes here.
 * The first route starts the container with the host's adapters (the config inject service), then
 * each route goes to the container's router listener.
 */
class GZLMiniAppModuleApp : ModuleApp() {

    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        if (!MiniAppConfig.isInit()) {
            val inject = MicroContext.findServiceByInterface<AbsMiniAppConfigInjectService?>(
                AbsMiniAppConfigInjectService::class.java.name
            ) ?: return
            GZLMiniAppSDK.init(inject.injectAdapterConfig())
        }
        val listener = GZLWrapper.getRouterListener() ?: return
        when (target) {
            "miniApp" -> listener.onMiniAppRouter(context, target, bundle, requestCode)
            "addMiniApp" -> listener.onAddMiniAppRouter(context, target, bundle, requestCode)
            "addIDEMiniApp" -> listener.onAddIDEMiniAppRouter(context, target, bundle, requestCode)
            "miniWidget", "miniWidgetSheet" -> listener.onMiniWidgetRouter(context, target, bundle, requestCode)
        }
    }
}
