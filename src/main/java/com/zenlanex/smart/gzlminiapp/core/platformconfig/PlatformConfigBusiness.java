/*
 * Sends personalization-config requests for a mini app through GZLWrapper, with both methods using
 * the same API name and version. The response is delivered as a String to the caller's listener.
 * The two methods differ only in the "param" field: a JSON object holding configKey, or the
 * serialized PanelParamBean.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.bean.PanelParamBean;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfigBusiness {

    private static final String API_PLATFORM_CONFIG_GET = "m.iot.miniprogram.personalization.config";


    /**
     * channelId "c1" produces param {"configKey":"c1"}, sent as a JSON string rather than as a
     * nested map.
     */
    public void requestSmartMiniAppPlatformConfig(String miniprogramId, String channelId, OnResponseListener<String> listener) {
        Map<String, Object> apiParams = new HashMap<>();
        Map<String, Object> other = new HashMap<>();
        other.put("configKey", channelId);
        apiParams.put("miniProgramId", miniprogramId);
        apiParams.put("param", JSON.toJSONString(other));
        GZLWrapper.INSTANCE.asyncRequest(API_PLATFORM_CONFIG_GET, "1.0", apiParams, String.class, listener);

    }

    /**
     * The whole bean is serialized by fastjson, so its serialized property names become the keys
     * inside param.
     */
    public void requestPanelMiniAppPlatformConfig(String miniprogramId, PanelParamBean panelParamBean, OnResponseListener<String> listener) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("miniProgramId", miniprogramId);
        apiParams.put("param", JSON.toJSONString(panelParamBean));
        GZLWrapper.INSTANCE.asyncRequest(API_PLATFORM_CONFIG_GET, "1.0", apiParams, String.class, listener);
    }



}
