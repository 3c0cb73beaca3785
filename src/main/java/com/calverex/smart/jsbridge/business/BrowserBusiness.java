/*
 * Builds request parameters for several backend API names and hands them to the inherited
 * asynchronous request machinery, which delivers results to the caller's listener. For the token,
 * white-list and cache-list requests, parameters supplied by a WebContainerService take
 * precedence. The built-in API names are used only when that service is absent or returns null
 * parameters. The service is found lazily through the MicroContext service manager and kept in a
 * field for later calls.
 */
package com.calverex.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.webcontainer_api.WebContainerService;

/**
 * Business for webview component
 */
public class BrowserBusiness extends Business {
    /**
     * Backend API names; every request built in this class pairs one of them with version "1.0".
     */
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "thing.m.mobile.voice.times.count";
    private static final String API_TOKEN_GET = "thing.m.token.get";
    private static final String API_DOMAIN_QUERY = "thing.ia.app.domain.query";
    private static final String API_URL_GET_CONFIG_HOST = "thing.m.client.url.conf.get";
    private static final String API_GET_CONFIG_HOST = "thing.m.client.conf.get";
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";
    private static final String API_URL_GET_CACHE_HOST = "thing.m.client.cache.config.list";

    /**
     * Cached result of the service lookup. While it stays null, getService repeats the lookup on
     * each call, so a service registered later is still picked up.
     */
    private WebContainerService service;

    public WebContainerService getService(){
        if(service==null){
            service = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        }
        return service;
    }

    public void getTelServiceCount(ResultListener<JSONObject> resultResultListener){
        ApiParams apiParams=new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT,"1.0");
        asyncRequest(apiParams,resultResultListener);
    }

    /**
     * buy tel,message(alarm) service
     */
    public void getBuyTelServiceQueue(ResultListener<JSONObject> resultResultListener) {
        // The "mobile_alarm" business code is sent as post data so the domain query is scoped to
        // that business.
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, resultResultListener);
    }

    /**
     * get config host
     */
    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams;
        apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Marks the request as needing a logged-in session. The token fallback and the two
        // phone-service requests do not set this.
        apiParams.setSessionRequire(true);

        asyncRequest(apiParams, resultListener);
    }

    public void getToken(ResultListener<JSONObject> resultListener){
        ApiParams apiParams;
        // Service-provided parameters replace the default only when the service exists and returns
        // non-null parameters. For example, if the service is present but returns null, the
        // request falls back to thing.m.token.get version 1.0.
        if (null != getService() && getService().getWebTokenApiParams() != null) {
            apiParams = getService().getWebTokenApiParams();
        } else {
            apiParams = new ApiParams(API_TOKEN_GET,"1.0");
        }
        asyncRequest(apiParams,resultListener);
    }

    /**
     * get host white list
     */
    public void getHostWhiteList(ResultListener<WhiteListData> resultListener) {
        ApiParams apiParams;
        if (null != getService() && getService().getWebPluginApiParams() != null) {
            apiParams = getService().getWebPluginApiParams();
        } else {
            apiParams = new ApiParams(API_URL_GET_CONFIG_HOST, "1.0");
            apiParams.setSessionRequire(true);
        }

        // The response is parsed into WhiteListData before it reaches the listener.
        asyncRequest(apiParams, WhiteListData.class, resultListener);
    }

    /**
     * get cache host white list
     */
    public void getCacheHostList(ResultListener<String> resultListener) {
        ApiParams apiParams;
        if (null != getService() && getService().getWebCacheApiParams() != null) {
            apiParams = getService().getWebCacheApiParams();
        } else {
            apiParams = new ApiParams(API_URL_GET_CACHE_HOST, "1.0");
            apiParams.setSessionRequire(true);
        }

        // The response is delivered to the listener as a raw String.
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * Convenience overload that forwards to the inherited four-argument asyncRequest, passing null
     * as its third argument.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> clz, BrowserBusiness.ResultListener<T> businessResultResultListener) {
        asyncRequest(apiParams, clz, null, businessResultResultListener);
    }
}
