/*
 * Dispatches native-view events from a mini app by event name to the DiffLayerPageManager for that
 * app, kept in one map keyed by the main key built from miniAppId and extraId. Only "createView"
 * creates a manager when none exists; "change", "remove" and "coverViewHotRegion" only look one
 * up, so a change sent before any create takes the error path. View creation and removal are
 * posted to the UI thread, while property changes run on the caller's thread. release drops the
 * app's manager from the map and releases it.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.NativeApi
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.CoverViewHotRegion
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.HitAreaParams
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData
import com.zenlanex.smart.gzlminiapp.core.track.TimeConstUtil
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.calverex.smart.asynclib.schedulers.ThreadEnv

/**
 * The private constructor and the nested holder object mean every caller shares this single
 * instance and its map of managers.
 */
class DiffLayerBasicEventHandler private constructor() {

    /**
     * Holds one manager per main key; entries are added only by createDiffLayerPageManager and
     * removed only by release.
     */
    private var mDiffLayerPageManagers: MutableMap<String, DiffLayerPageManager> = mutableMapOf()

    companion object {
        // The getter is renamed for the JVM so it does not clash with the explicit getInstance()
        // below; both return the same object.
        @JvmStatic
        val instance: DiffLayerBasicEventHandler = Singleton.handler
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): DiffLayerBasicEventHandler = instance

        private const val TAG = "DiffLayerBasicEventHandler"
        private const val BASIC_FUNCTION_CREATE_VIEW = "createView"
        private const val BASIC_FUNCTION_CHANGE_PROPS = "change"
        private const val BASIC_FUNCTION_REMOVE = "remove"

        // Although marked deprecated, this name is still matched in handleEvent.
        @Deprecated(message = "not support now")
        private const val BASIC_FUNCTION_UPDATE_COVER_VIEW_REGION: String = "coverViewHotRegion"
    }


    private object Singleton {
        val handler = DiffLayerBasicEventHandler()
    }

    /**
     * Returns the cached manager for the app's key, or creates and stores one; a second call with
     * the same miniAppId and extraId returns the same object, and an empty or null key yields
     * null.
     */
    fun createDiffLayerPageManager(miniApp: MiniApp): DiffLayerPageManager? {
        val key = GZLMiniAppManager.getMainKey(miniApp.miniAppId, miniApp.extraId)
        if (!TextUtils.isEmpty(key)) {
            val diffLayerPageManager = if (mDiffLayerPageManagers[key] == null) {
                val pageManager = DiffLayerPageManager(miniApp)
                // The non-null assertion holds because the isEmpty check above already rejected a
                // null key.
                mDiffLayerPageManagers[key!!] = pageManager
                pageManager
            } else {
                mDiffLayerPageManagers[key]
            }
            return diffLayerPageManager
        } else {
            return null
        }
    }

    /**
     * Lookup only: returns null for an empty key or when no create event has registered a manager
     * yet.
     */
    fun getDiffLayerPageManager(miniAppId: String?, extraId: String?): DiffLayerPageManager? {
        var key = GZLMiniAppManager.getMainKey(miniAppId, extraId)
        return if (TextUtils.isEmpty(key)) {
            null
        } else mDiffLayerPageManagers[key]
    }

    fun handleEvent(metaData: NativeInvokeMetaData, miniApp: MiniApp) {
        try {
            val pageId = metaData.pageId
            // The view id is the "id" entry of the payload's "data" map turned to a string, so a
            // numeric id 7 becomes "7".
            val viewId = (metaData.nativeApi["data"] as? Map<String, Any>)?.get("id")?.toString()
            // A missing or non-numeric "type" falls back to 0; "3" becomes 3 and "abc" becomes 0.
            val nativeViewType = (metaData.nativeApi["data"] as? Map<String, Any>)?.get("type")?.toString()?.toIntOrNull() ?: 0
            var diffLayerPage: DiffLayerPage? = null
            var diffLayerPageManager = getDiffLayerPageManager(miniApp.miniAppId, miniApp.extraId)
            GZLLog.d(TAG, "[ ${metaData.eventName} ] : nativeApi => ${JSON.toJSONString(metaData.nativeApi)}")
            when (metaData.eventName) {
                BASIC_FUNCTION_CHANGE_PROPS -> {
                    // The timer is started before validation but only ended on the success path
                    // below.
                    TimeConstUtil.startTimeCost("miniapp_difflayer_change_props_cost_time")
                    if (viewId == null) {
                        changePropsError(miniApp, "call change failed , because viewId is null")
                    } else {
                        diffLayerPage = diffLayerPageManager?.getDiffLayerPage(pageId)
                        if (diffLayerPage != null) {
                            try {
                                diffLayerPage.changeView(viewId, miniApp, metaData.nativeApi)
                                TrackUtil.eventDiffLayerChangePropsCostTime(miniApp, TimeConstUtil.endTimeCost("miniapp_difflayer_change_props_cost_time"))
                                TrackUtil.event(miniApp, "15ec6364872d9611203d71e06f4d1b48")
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                changePropsError(miniApp, "Exception: change id = ${viewId} failed ")
                            }
                        } else {
                            changePropsError(miniApp, "change error because can't find any difflayer page")
                        }
                    }
                }
                BASIC_FUNCTION_CREATE_VIEW -> {
                    TimeConstUtil.startTimeCost("miniapp_difflayer_createview_cost_time")
                    // Replaces the looked-up manager with a created or existing one, so a create
                    // event always has a manager unless the key is empty.
                    diffLayerPageManager = createDiffLayerPageManager(miniApp)
                    if (viewId != null && !TextUtils.isEmpty(viewId)) {
                        // A null pageId throws here; the outer catch then logs "handleEvent fail"
                        // instead of reporting a create error.
                        val baseDiffLayerView = DiffLayerViewLoader.getInstance().generateViewInstance(nativeViewType, pageId!!, viewId, miniApp.pluginUniContext)
                        if (baseDiffLayerView == null) {
                            createViewError(miniApp, "generate diff layer view failed,because created instance is null")
                        } else {
                            val jsonStr = JSON.toJSONString(metaData.nativeApi)
                            GZLLog.d(TAG, "metaData.nativeApi => ${JSON.toJSONString(metaData.nativeApi)}")
                            // Round-trips the payload through JSON to read its "data" as
                            // HitAreaParams, which is handed to the manager once the view exists.
                            val params = JSON.parseObject(jsonStr, object : TypeReference<NativeApi<HitAreaParams>>() {}).data
                            // A view already added under this id and page is not created again;
                            // with a null manager creation still proceeds, but the view is never
                            // registered.
                            if (diffLayerPageManager == null || !diffLayerPageManager.hasAdded(viewId, pageId!!)) {
                                try {
                                    // This try only covers posting the task; anything thrown
                                    // inside the block runs later on the UI thread, outside this
                                    // catch.
                                    ThreadEnv.ui().execute {
                                        baseDiffLayerView.createView(
                                            metaData.nativeApi["data"] as? Map<String, Any> ?: emptyMap(),
                                            object : IDiffLayerViewCreateCallback {
                                                override fun createViewSuccess() {
                                                    // The view is registered with the manager only after
                                                    // the view reports a successful creation, and the
                                                    // cost timer ends here.
                                                    diffLayerPageManager?.addNativeView(baseDiffLayerView, params)
                                                    TrackUtil.eventDiffLayerCreateCostTime(miniApp, TimeConstUtil.endTimeCost("miniapp_difflayer_createview_cost_time"))
                                                    TrackUtil.event(miniApp, "d807eb5a446a59273f7519f7365ea899")
                                                }

                                                // A failed creation is only logged and tracked;
                                                // nothing is added to the manager.
                                                override fun createViewFail() {
                                                    createViewError(miniApp, "Exception: createView id = ${viewId} failed ")
                                                }
                                            })
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                    createViewError(miniApp, "Exception: createView id = ${viewId} failed ")
                                }
                            }
                        }
                    } else {
                        createViewError(miniApp, "Please check your params ,viewId is missing ")
                    }
                }
                BASIC_FUNCTION_REMOVE -> {
                    try {
                        // Removal is posted to the UI thread; a null manager turns it into a
                        // no-op, and pageId or viewId may be null here.
                        ThreadEnv.ui().execute { diffLayerPageManager?.removeDiffLayerView(pageId, viewId) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.printStackTrace()
                        GZLLog.e(TAG, "removeView fail: $e")
                    }
                }
                BASIC_FUNCTION_UPDATE_COVER_VIEW_REGION -> {
                    // Both ids must be non-empty before the hot region is applied to the page's
                    // touch dispatcher.
                    if (TextUtils.isEmpty(viewId) || TextUtils.isEmpty(pageId)) {
                        GZLLog.e("MiniAppDiffLayerServiceImpl", "CoverView's id should not be null")
                    } else {
                        val jsonStr = JSON.toJSONString(metaData.nativeApi)
                        // A parse failure yields a null region, which is still passed to
                        // updateCoverViewAreas.
                        val hotRegion = try {
                            val navitivePropOject: NativeApi<CoverViewHotRegion?>? =
                                JSON.parseObject(jsonStr, object : TypeReference<NativeApi<CoverViewHotRegion?>?>() {})
                             navitivePropOject?.data
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }
                        diffLayerPageManager?.getTouchEventDispatcher(pageId!!)?.updateCoverViewAreas(hotRegion)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // Catches Exception only, so Errors thrown on this thread propagate to the caller.
            GZLLog.e(TAG, "handleEvent fail")
            e.printStackTrace()
        }

    }

    /**
     * Logs the message and reports it as a create failure for the app.
     */
    private fun createViewError(miniApp: MiniApp, msg: String) {
        GZLLog.e(TAG, msg)
        TrackUtil.eventDiffLayerCreateError(miniApp, msg)
    }

    /**
     * Logs the message and reports it as a change failure for the app.
     */
    private fun changePropsError(miniApp: MiniApp, msg: String) {
        GZLLog.e(TAG, msg)
        TrackUtil.eventDiffLayerChangeError(miniApp, msg)
    }

    /**
     * Removes the app's manager before releasing it, so a later create event for the same key
     * builds a fresh manager.
     */
    fun release(miniApp: MiniApp?) {
        val key = GZLMiniAppManager.getMainKey(miniApp?.miniAppId, miniApp?.extraId)
        if (mDiffLayerPageManagers.containsKey(key)) {
            mDiffLayerPageManagers.remove(key)?.release()
        }
    }
}
