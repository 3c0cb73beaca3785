package com.zenlanex.smart.gzlminiapp.core.api.difflayer

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.api.service.MicroService

/**
 * The native views (diff layer) of mini program pages for other bundles: touch routing, css
 * colours and api calls on a view. The bundle carries miniAppId, extraId and pageId.
 */
abstract class AbsMiniAppDiffLayerService : MicroService() {
    abstract fun disableNativeHit(bundle: Bundle)

    abstract fun parseColorInt(color: String): Int

    abstract fun parseColorInt(miniAppId: String, color: String): Int

    abstract fun invoke(
        params: InvokeParams,
        bundle: Bundle,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    )
}
