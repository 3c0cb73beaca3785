/*
 * Builds the three server requests used by IDE debugging: checking a debug token, listing base
 * library (JSSDK) versions for a container version, and fetching the details of one library
 * version. Each method fills a fresh parameter map and passes an API name, API version "1.0" and
 * the expected result class to GZLWrapper.INSTANCE.syncRequest. It returns that call's
 * BusinessResultWrapper as is, with no checks or retries here.
 */
package com.zenlanex.smart.gzlminiapp.ide.atop;

import com.zenlanex.smart.gzlminiapp.core.bean.BasicLibraryListData;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * IDE Atop requests
 *
 */
public class GZLIDEAtopRequest {

    /**
     * API names sent as the request action, one per public method below, all paired with version
     * "1.0".
     */
    private final static String IDE_TOKEN_CHECK = "thing.m.miniprogram.debug.token.link";
    private final static String MINI_APP_JSSDK_LIST = "thing.m.miniprogram.basiclibrary.list.get";
    private final static String MINI_APP_JSSDK_DETAIL = "thing.m.miniprogram.basiclibrary.detail.get";
    /**
     * IDE Token Check
     *
     * @param token
     * @return BusinessResultWrapper<Boolean>
     */
    public BusinessResultWrapper<Boolean> checkIDEToken(String token) {
        Map<String, Object> apiParams = new HashMap<>();
        // The token goes out under the key debugToken, and the response payload is read as a
        // Boolean.
        apiParams.put("debugToken", token);
        return GZLWrapper.INSTANCE.syncRequest(IDE_TOKEN_CHECK, "1.0", apiParams, Boolean.class);
    }

    /**
     * JSSDK List
     *
     * @param containerVersion
     * @return BusinessResultWrapper<BasicLibraryListData>
     */
    public BusinessResultWrapper<BasicLibraryListData> getJSSDKList(String containerVersion) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("containerVersion", containerVersion);
        // whiteMark carries the current user marker, sent with both library requests so the server
        // can scope the list to that user.
        apiParams.put("whiteMark", GZLMiniAppUtil.getUserMarker());
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_JSSDK_LIST, "1.0", apiParams, BasicLibraryListData.class);
    }

    /**
     * JSSDK detail
     *
     * @return BusinessResultWrapper<MiniAppFrameworkInfo>
     */
    public BusinessResultWrapper<MiniAppFrameworkInfo> getJSSDKDetailByVersion(String jssdkVersion) {
        Map<String, Object> apiParams = new HashMap<>();
        // The requested library version goes under jssdkVersion, and the reply is mapped onto
        // MiniAppFrameworkInfo.
        apiParams.put("jssdkVersion", jssdkVersion);
        apiParams.put("whiteMark", GZLMiniAppUtil.getUserMarker());
        return GZLWrapper.INSTANCE.syncRequest(MINI_APP_JSSDK_DETAIL, "1.0", apiParams,MiniAppFrameworkInfo.class);
    }
}
