// Stand-in for the SDK's cloud API request parameters (the cloud is not part of this app).
package com.calverex.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams extends com.calverex.smart.android.network.ThingApiParams {

    private final String apiName;
    private final String apiVersion;
    private String countryCode;
    private final Map<String, Object> postData = new HashMap<>();
    private final Map<String, String> urlParams = new HashMap<>();
    private boolean sessionRequire = true;
    private String gid;
    private int priority;
    private boolean shouldCache = true;
    private String apiChannel;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
        this.countryCode = countryCode;
    }

    /** The signed-in account's session id, or null while nobody is signed in. */
    public String getSession() {
        if (com.calverex.smart.home.sdk.ThingHomeSdk.getApplication() == null) {
            return null;
        }
        com.calverex.smart.android.user.bean.User user =
                com.calverex.smart.home.sdk.ThingHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getSid();
    }

    /** Highway gateway calls: the HTTP method, the JSON body (kept as the post data) and extra headers. */
    private String httpMethod;
    private Map<String, String> commonParams;

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setBusinessParams(com.alibaba.fastjson.JSONObject params) {
        setPostData(params);
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setPostData(Map<String, Object> data) {
        postData.clear();
        if (data != null) {
            postData.putAll(data);
        }
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<>(urlParams);
        params.put("a", apiName);
        params.put("v", apiVersion);
        if (gid != null) {
            params.put("gid", gid);
        }
        return params;
    }

    /** Marks a request of a panel or H5 page (the stand-in cloud treats all requests alike). */
    public void setIsN4H5Request(boolean isN4H5Request) {
        this.isN4H5Request = isN4H5Request;
    }

    private boolean isN4H5Request;

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    /** The same flag under the name Kotlin callers write ({@code sessionRequire = true}). */
    public boolean getSessionRequire() {
        return sessionRequire;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGid(long gid) {
        this.gid = String.valueOf(gid);
    }

    /** The home the call is for, 0 when none (a number, as Kotlin callers set it: {@code gid = homeId}). */
    public long getGid() {
        return gid == null ? 0 : Long.parseLong(gid);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public void setApiChannel(String apiChannel) {
        this.apiChannel = apiChannel;
    }

    public String getApiChannel() {
        return apiChannel;
    }
}
