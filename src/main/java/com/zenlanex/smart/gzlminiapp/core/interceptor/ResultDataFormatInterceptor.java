/*
 * Lets every call through and, only in debug builds, checks that each result string is a JSON
 * object with an "errorCode" key, throwing a RuntimeException that names the method and the result
 * when it is not; outside debug the result is returned unchanged.
 */
package com.zenlanex.smart.gzlminiapp.core.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

/**
 *
 * <pre>
 *     Check result data format
 * </pre>
 */

public class ResultDataFormatInterceptor extends BaseInterceptor {


    @Override
    public DealAction onInterceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback) {
        return DealAction.NEXT;
    }

    @Override
    public String onInterceptResult(InterceptorInfo info) {
        if (GZLMiniAppUtil.isAppDebug()) {
            boolean isFormatOk = false;
            // A null or empty result counts as a wrong format.
            if (!TextUtils.isEmpty(info.result)) {
                // fastjson throws on text that is not valid JSON, so such a result fails here.
                JSONObject jsonObject = JSON.parseObject(info.result);
                isFormatOk = jsonObject != null && jsonObject.containsKey("errorCode");
            }
            if(!isFormatOk){
                throw new RuntimeException("Result data format is not correct! Please use: TYPluginResult.java & TUNIResultUtil.java!\n --->Current method is: " + info.method + ", result is: "+ info.result);
            }
        }
        return info.result;
    }
}
