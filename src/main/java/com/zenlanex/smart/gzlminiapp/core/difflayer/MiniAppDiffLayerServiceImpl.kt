/*
 * Implements the mini app diff-layer service, which routes touch-hit toggles and bridge calls from
 * a page to native views and turns CSS-style color strings into Android color ints. Both routing
 * methods read miniAppId and extraId from the Bundle and get the page manager from the
 * DiffLayerBasicEventHandler singleton. They act only when that manager reports the same
 * miniAppId. Colors go through parseColor, which turns theme variables, hex, rgb(a), hsl(a) and
 * named colors into a hex string that Color.parseColor then turns into an int.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.AbsMiniAppDiffLayerService
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import java.util.Locale

class MiniAppDiffLayerServiceImpl : AbsMiniAppDiffLayerService() {
    override fun disableNativeHit(bundle: Bundle) {
        val disabled = bundle.getBoolean("disabled", false)
        val pageId = bundle.getString("pageId")
        val miniAppId = bundle.getString("miniAppId", null)
        val extraId = bundle.getString("extraId", null)
        GZLLog.d(
            TAG, "disableNativeHit => " + disabled +
                    " pageId => " + pageId
        )
        // An empty miniAppId or pageId makes the call a silent no-op, and this check is what makes
        // the pageId!! below non-null.
        if (TextUtils.isEmpty(miniAppId) || TextUtils.isEmpty(pageId)) {
            return
        }
        val eventHandler = DiffLayerBasicEventHandler.getInstance()
        val currentViewManager = eventHandler.getDiffLayerPageManager(miniAppId, extraId)
        //这里判断页面管理器是否属于当前小程序
        if (currentViewManager != null &&
            miniAppId == currentViewManager.getMiniAppId()
        ) {
            val touchEventDispatcher = currentViewManager.getTouchEventDispatcher(pageId!!)
            if (touchEventDispatcher != null) {
                // Only the dispatcher for this pageId is changed; if the page has no dispatcher,
                // the flag is dropped without notice.
                touchEventDispatcher.disableNativeHit = disabled
            }
        }
    }

    override fun parseColorInt(color: String): Int {
        return parseColorInt("", color)
    }

    override fun parseColorInt(miniAppId: String, color: String): Int {
        return try {
            // Any string that Color.parseColor rejects, such as a hex string of an unhandled
            // length passed through unchanged, lands in the catch and yields -1 instead of
            // throwing.
            Color.parseColor(parseColor(miniAppId, color))
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    private fun parseColor(miniAppId: String, px: String, defaultVal: String = "#FF000000"): String {
        var color = defaultVal
        if (TextUtils.isEmpty(px)) {
            return color
        }
        // Theme variables are looked up through AppThemeUtil for this app; if the lookup or the
        // parse throws, the default #FF000000 is returned.
        if (px.startsWith("--app-")) {
            try {
                color = GZLColorUtil.parseColor(
                    miniAppId,
                    AppThemeUtil.getConfigValue(miniAppId, px).toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return color
        }
        // The string is lowercased and trimmed of spaces and control characters, so that "
        // RGB(1,2,3) " reaches the rgb branch.
        color = px.lowercase(Locale.getDefault()).trim { it <= ' ' }
        return when {
            color == "initial" -> {
                "#FF000000"
            }
            color.startsWith("#") -> {
                parseHexColor(color)
            }
            color.startsWith("rgb") or color.startsWith("rgba") -> {
                GZLColorUtil.parseRGBAColor(color)
            }
            color.startsWith("hsl") or color.startsWith("hsla") -> {
                GZLColorUtil.parseHSLAColor(color)
            }
            else -> {
                // Names missing from the CSS named-color map fall back to defaultVal.
                val c: String? = GZLColorUtil.mapCSSNamedColors[color]
                c ?: defaultVal
            }
        }
    }

    /**
     * Reorders CSS hex, where alpha comes last, into Android's #AARRGGBB form: "#abc" becomes
     * "#aabbcc", "#abcd" becomes "#ddaabbcc", and "#112233ab" becomes "#ab112233"; any other
     * length, such as the seven-character "#aabbcc", is returned as is.
     */
    private fun parseHexColor(px: String): String {
        val array = px.toCharArray()
        val length: Int = array.size
        when (length) {
            4, 5 -> {
                val builder = StringBuilder()
                val c1 = array[1]
                val c2 = array[2]
                val c3 = array[3]
                builder.append(array[0])
                builder.append(c1)
                builder.append(c1)
                builder.append(c2)
                builder.append(c2)
                builder.append(c3)
                builder.append(c3)
                if (length == 5) {
                    val c4 = array[4]
                    // 透明度移到 # 之后，得到 #AARRGGBB
                    builder.insert(1, c4)
                    builder.insert(1, c4)
                }
                return builder.toString()
            }
            9 -> {
                val builder = StringBuilder(px)
                val c1 = array[length - 1]
                val c2 = array[length - 2]
                // Removes the trailing alpha pair so that it can be inserted again right after
                // '#'.
                builder.delete(length - 2, length)
                // 插入同一位置会倒序，所以先插入末位字符，得到 #AARRGGBB
                builder.insert(1, c1)
                builder.insert(1, c2)
                return builder.toString()
            }
            else -> return px
        }
    }

    override fun invoke(
        params: InvokeParams,
        bundle: Bundle,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    ) {
        GZLLog.d("diff.invoke", JSON.toJSONString(params))
        val miniAppId = bundle.getString("miniAppId", null)
        val extraId = bundle.getString("extraId", null)
        // Without a miniAppId the call returns without calling success or fail.
        if (TextUtils.isEmpty(miniAppId)) {
            return
        }
        val eventHandler: DiffLayerBasicEventHandler =
            DiffLayerBasicEventHandler.getInstance()
        val currentViewManager: DiffLayerPageManager? =
            eventHandler.getDiffLayerPageManager(miniAppId, extraId)
        //这里判断页面管理器是否属于当前小程序
        if (currentViewManager != null &&
            miniAppId == currentViewManager.getMiniAppId()
        ) {
            val viewId = params.id
            val pageId = params.pageId
            val baseDiffLayerView = currentViewManager.getNativeView(viewId, pageId)
            val miniApp = currentViewManager.miniApp
            try {
                // If no native view matches, the call is skipped but the counting event below
                // still fires.
                baseDiffLayerView?.invoke(params, success, fail)

                // 统计 diffLayer 调用数量
                TrackUtil.event(miniApp, "5f0c9d164fdaecfe4ad7cc2ea40bb0f5")
            } catch (e: Exception) {
                TrackUtil.eventDiffLayerInvokeApiError(
                    miniApp,
                    "Exception: ${e.localizedMessage}"
                )
            } catch (e: Error) {
                TrackUtil.eventDiffLayerInvokeApiError(
                    miniApp,
                    "Error: ${e.localizedMessage}"
                )
            }
        }
    }

    companion object {

        const val TAG: String = "MiniAppDiffLayerServiceImpl"
    }
}
