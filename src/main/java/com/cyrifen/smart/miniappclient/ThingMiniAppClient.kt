package com.cyrifen.smart.miniappclient

import android.content.Context
import android.os.Bundle
import com.cyrifen.smart.miniappclient.api.IThingMiniAppClient
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.zenlanex.smart.gzlminiapp.miniapp.GZLMiniAppSDK
import com.zenlanex.smart.gzlminiapp.smart_api.AbsMiniAppConfigInjectService
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter

/**
 * Entry of the mini-app client: the host starts it once at start-up, after SoLoader. Opening goes
 * through the app's "miniApp" route ("godzilla://appId" urls, a given version as
 * "miniprogramVersion"); preloading and the cache go to the container's services.
 */
object ThingMiniAppClient : IThingMiniAppClient {

    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialClient(): ThingMiniAppClient = this

    /** Starts the container with the host's adapters (the config inject service), once. */
    fun initialize() {
        if (!MiniAppConfig.isInit()) {
            MicroContext.findServiceByInterface<AbsMiniAppConfigInjectService?>(
                AbsMiniAppConfigInjectService::class.java.name
            )?.let { GZLMiniAppSDK.init(it.injectAdapterConfig()) }
        }
        initialized = true
    }

    override fun preloadMiniApp(appId: String) {
        MicroContext.findServiceByInterface<AbsMiniAppPreService?>(AbsMiniAppPreService::class.java.name)
            ?.preDownloadMiniApp(appId, null, null)
    }

    override fun openMiniAppByAppId(context: Context, appId: String, appVersion: String?, params: Bundle?) {
        val bundle = if (params == null) Bundle() else Bundle(params)
        if (!appVersion.isNullOrEmpty()) {
            bundle.putString("miniprogramVersion", appVersion)
        }
        openMiniAppByUrl(context, "godzilla://$appId", bundle)
    }

    override fun openMiniAppByQrcode(context: Context, url: String, params: Bundle?) {
        openMiniAppByUrl(context, url, params)
    }

    override fun openMiniAppByUrl(context: Context, url: String, params: Bundle?) {
        val bundle = if (params == null) Bundle() else Bundle(params)
        bundle.putString("url", url)
        UrlRouter.execute(UrlRouter.makeBuilder(context, "miniApp", bundle))
    }

    override fun clearCache() {
        MicroContext.findServiceByInterface<AbsMiniAppClearCacheService?>(AbsMiniAppClearCacheService::class.java.name)
            ?.clearCache()
    }
}
