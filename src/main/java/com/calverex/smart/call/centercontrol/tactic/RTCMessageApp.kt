/*
 * Routes an incoming "rtcCall" target to one of two call screens by reading category and bizType
 * from the JSON in the bundle's "param" string. The whole bundle is passed on unchanged. Any other
 * target, an unmatched pair or a parse error ends the route with no navigation.
 */
package com.calverex.smart.call.centercontrol.tactic

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import java.net.URLDecoder

class RTCMessageApp : ModuleApp() {
    private val TAG = "RTCMessageApp"
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        L.i(TAG, "route target:$target")

        if (target == "rtcCall") {
            try {
                var category: String? = null;
                var bizType:String? = null;
                val param = bundle?.getString("param");
                // Only checks that the value decodes; the raw value is parsed below
                param?.let { URLDecoder.decode(it, "UTF-8") }
                L.i(TAG, "route param:$param")
                val params = JSONObject.parseObject(param)
                val extra = params.getJSONObject("extra");
                if (extra != null) {
                    // Values that are not strings, such as numbers, become null through the safe
                    // cast and so match no branch below.
                    category = extra.get("category") as? String;
                    bizType = extra.get("bizType") as? String;
                }
                L.i(TAG, "route category:$category ,bizType:$bizType")
                // Category is tested first, so category "dgnzk" with bizType "screen_ipc" goes to
                // rtcCall_CC, not screen_camera_rtc.
                if ("dgnzk" == category) {
                    val urlBuilder = UrlBuilder(context, "rtcCall_CC").putExtras(bundle)
                    UrlRouter.execute(urlBuilder)
                } else if ("sp_dpsxj" == category || "screen_ipc" == bizType) {
                    val urlBuilder = UrlBuilder(context, "screen_camera_rtc").putExtras(bundle)
                    UrlRouter.execute(urlBuilder)
                }
            } catch (e: Exception) {
                L.e(TAG, "parseParams error")
            }
        }
    }
}
