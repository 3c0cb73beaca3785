package com.cyrifen.smart.miniappclient.api

import android.content.Context
import android.os.Bundle

/**
 * Kotlin forbids overrides from redeclaring default values, so the null defaults declared here
 * apply to every implementation. appVersion and params may be omitted, and both default to null.
 */
interface IThingMiniAppClient {

    /**
     * Preloading the miniapp
     * @param appId Mini App ID
     */
    fun preloadMiniApp(appId: String)


    /**
     * Open the miniapp via the appId
     * @param context The context to operate
     * @param appId Mini App ID
     * @param appVersion Specific assignment of the mini app version
     * @param params Miniapp Startup Parameters
     */
    fun openMiniAppByAppId(
        context: Context,
        appId: String,
        appVersion: String? = null,
        params: Bundle? = null
    )


    /**
     * Open the miniapp by QR code
     * @param context The context to operate
     * @param url miniapp link
     * @param params Miniapp Startup Parameters
     */
    fun openMiniAppByQrcode(context: Context, url: String, params: Bundle? = null)


    /**
     * Open the miniapp via the link
     * @param context The context to operate
     * @param url miniapp link
     * @param params Miniapp Startup Parameters
     */
    fun openMiniAppByUrl(context: Context, url: String, params: Bundle? = null)


    /**
     * Clean the miniapp cache
     */
    fun clearCache()
}
