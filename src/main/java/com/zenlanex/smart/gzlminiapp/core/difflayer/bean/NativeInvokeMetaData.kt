package com.zenlanex.smart.gzlminiapp.core.difflayer.bean

/**
 * A call of the render layer for a native view over the web page (the diff layer): whether it is
 * one (nativeInvoke), its event, the page it comes from and the view's api payload.
 */
class NativeInvokeMetaData {
    var nativeInvoke: Boolean? = null
    var pageId: String? = null
    var eventName: String? = null
    var nativeApi: Map<String, Any> = emptyMap()
}
