/*
 * Base for native views shown in a layer over a mini-app page. It holds the page and view ids that
 * getConfig reports, plus a context wrapper whose base can be swapped. Subclasses supply the view
 * through createView and getView. Here, change and invoke only guard against a missing view, so
 * overrides call super and then check the view again before acting. The lifecycle hooks are empty
 * defaults for subclasses to override.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * 差异化原生view类，支持动态创建View，参数传递
 */
abstract class BaseDiffLayerView(private val ctx: TUNIContext) : IDiffLayerView, IDiffLayerPageLifecycle {
    var pageId: String? = null
    var viewId: String? = null
    var appContext: Context = ctx.context.applicationContext

    /**
     * Views built with this wrapper follow updateContext, because only its base context is
     * replaced while the wrapper instance stays the same.
     */
    protected val wrapperContext = MutableContextWrapper(ctx.context ?: appContext)

    override fun updateContext(context: Context) {
        wrapperContext.baseContext = context
    }

    override fun createView(nativeApiData: Map<String, Any>?, createCallback: IDiffLayerViewCreateCallback?): View {
        // The callback is told of success only after the one-argument createView returns; if that
        // call throws, the callback is not called.
        return createView(nativeApiData).also {
            createCallback?.createViewSuccess()
        }
    }

    override fun getConfig(): NativeViewConfig {
        return NativeViewConfig().apply {
            setPageId(pageId)
            setNativeViewId(viewId)
        }
    }

    abstract fun getNativeType(): Int

    /**
     * Returns the map under the "data" key, or an empty map when the input is null, "data" is
     * missing or not a map, or reading throws. For example, {"data": {"color": "red"}} gives
     * {"color": "red"}, while {"data": "red"} gives an empty map. The cast does not check key or
     * value types.
     */
    protected fun getParamsFormNativeApiData(nativeApiData: Map<String, Any?>?): Map<String, Any?> {
        var params: Map<String, Any?>?
        params = null
        try {
            if (nativeApiData?.get("data") is Map<*, *>) {
                params = nativeApiData["data"] as? Map<String, Any?>
                params = params ?: emptyMap()
            } else {
                params = emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            params = emptyMap()
        }
        return params ?: emptyMap()
    }

    /**
     * Only logs when there is no view; it applies no props itself.
     */
    override fun change(nativeApiData: Map<String, Any?>?) {
        if (getView() == null) {
            GZLLog.e(
                "DiffLayerView",
                "Your native view is null, skip changeProps()"
            )
            return
        }
    }

    override fun invoke(
        invokeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    ) {
        if (getView() == null) {
            // Reports INTERNAL_ERROR through fail; success is never called in this method.
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INTERNAL_ERROR,
                "Missing necessary view, an error may have occurred during call createView()",
            )
            return
        }
    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

}
