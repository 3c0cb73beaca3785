/*
 * Helpers for diff-layer views and the plugin context: onEvent packs an event into a
 * NativeUploadData and posts it on TUNIEventBus, calcSizeRatio turns display metrics into a scale
 * factor, and the getters read extraBundle strings with fixed defaults.
 */
package com.calverex.smart.plugin.tunidifflayermanager.core.utils

import android.content.Context
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeUploadData

fun BaseDiffLayerView.onEvent(ctx: TUNIContext?, apiName: String, params: Map<String, Any?>? = null) {
    // With no context there is nowhere to send the event, so it is only logged and dropped.
    ctx ?: run {
        GZLLog.e("DiffLayerManager", "Try onEvent(apiName: $apiName) fail, because ctx is null")
        return
    }
    val data = NativeUploadData()
    data.eventName = apiName
    // Null ids become empty strings and a null params map becomes an empty map, so these upload
    // fields never carry null.
    data.id = this.viewId ?: ""
    data.pageId = this.pageId ?: ""
    data.data = params ?: emptyMap()
    TUNIEventBus.sendEvent(ctx, "TUNIDiffLayerManager.onNativeEvent", data)
}

fun Context?.calcSizeRatio(): Double {
    val designDpi = 0.5
    return this?.let {
        val widthPixels = this.resources.displayMetrics.widthPixels
        val density = this.resources.displayMetrics.density
        // Example: widthPixels 1080 and density 3 give 1080*3/(0.5*3+1080) = 3240/1081.5 ≈ 2.996;
        // a null context skips this and yields 3.5.
        widthPixels * density / (designDpi * density + widthPixels)
    } ?: 3.5
}

fun TUNIContext.getMiniAppId(): String {
    return this.extraBundle.getString("miniAppId", "")
}

fun TUNIContext.getExtraId(): String {
    return this.extraBundle.getString("extraId", "")
}

fun TUNIContext.getMiniAppVersion(): String {
    return this.extraBundle.getString("miniAppVersion", "1.0.0")
}
