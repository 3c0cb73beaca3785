/*
 * Delivers a plugin error to a channel callback as a JSON-serialised ThingPluginResult carrying
 * the error's code and message, then reports the failure. The report is made whether or not a
 * callback was given.
 */
package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.Map;

public class TUNIChannelErrorUtil {
    /**
     * This overload always reports under module "PluginConstants", method "getConstants" and null
     * params, whatever the caller was.
     */
    public static void callback(TUNIContext context, ITUNIChannelCallback callback, TUNIPluginError error) {
        if (callback != null) {
            ThingPluginResult result = new ThingPluginResult();
            result.errorCode = error.getCode();
            result.errorMsg = error.getMsg();

            callback.invoke(JSON.toJSONString(result));
        }
        // The failure report is built and sent even when the callback is null, so errors are still
        // reported without a receiver.
        Map<String, Object> failMSG = new HashMap<>();
        failMSG.put("errorCode", error.getCode());
        failMSG.put("errorMsg", error.getMsg());
        TUNIReportUtils.reportTTTFunctionCallFail(context, "PluginConstants", "getConstants", null, failMSG);
    }

    /**
     * Same delivery as the overload above, but the report carries the caller's module, method name
     * and params.
     */
    public static void callback(TUNIContext context,String module,String methodName,String params,  ITUNIChannelCallback callback, TUNIPluginError error) {
        if (callback != null) {
            ThingPluginResult result = new ThingPluginResult();
            result.errorCode = error.getCode();
            result.errorMsg = error.getMsg();

            callback.invoke(JSON.toJSONString(result));
        }
        Map<String, Object> failMSG = new HashMap<>();
        failMSG.put("errorCode", error.getCode());
        failMSG.put("errorMsg", error.getMsg());
        TUNIReportUtils.reportTTTFunctionCallFail(context, module, methodName, params, failMSG);
    }
}
