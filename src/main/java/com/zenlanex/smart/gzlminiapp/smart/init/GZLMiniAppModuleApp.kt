package com.zenlanex.smart.gzlminiapp.smart.init

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.cyrifen.smart.miniappclient.ThingMiniAppClient
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig

/**
 * The mini-app container's entry in the app: the route table sends the container's routes here.
 * The app's start has started the container (ThingMiniAppClient.initialize); a route that comes
 * first starts it the same way, then each route goes to the container's router listener.
 */
class GZLMiniAppModuleApp : ModuleApp() {

    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        ThingMiniAppClient.initialize()
        if (!MiniAppConfig.isInit()) return
        val listener = GZLWrapper.getRouterListener() ?: return
        when (target) {
            "miniApp" -> listener.onMiniAppRouter(context, target, bundle, requestCode)
            "addMiniApp" -> listener.onAddMiniAppRouter(context, target, bundle, requestCode)
            "addIDEMiniApp" -> listener.onAddIDEMiniAppRouter(context, target, bundle, requestCode)
            "miniWidget", "miniWidgetSheet" -> listener.onMiniWidgetRouter(context, target, bundle, requestCode)
            "miniAppDebugEntrance" -> listener.onMiniAppDebugEntranceRouter(context, target, bundle, requestCode)
        }
    }
}
