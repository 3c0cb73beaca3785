// Stand-in for the network SDK's gateway (RESTful) call parameters: the path, HTTP method, host,
// query, header and body of a call to the cloud's API gateway.
package com.calverex.smart.android.network.fusion;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.Map;

public class FusionApiParams extends ApiParams {
    private String httpMethod = "GET";
    private String serverHostUrl;
    private JSONObject queryParams;
    private JSONObject headerParams;
    private JSONObject bodyParams;

    public FusionApiParams(String api) {
        super(api, "1.0");
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getServerHostUrl() {
        return serverHostUrl;
    }

    public void setServerHostUrl(String serverHostUrl) {
        this.serverHostUrl = serverHostUrl;
    }

    public JSONObject getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(JSONObject queryParams) {
        this.queryParams = queryParams;
    }

    public JSONObject getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(JSONObject headerParams) {
        this.headerParams = headerParams;
    }

    public JSONObject getBodyParams() {
        return bodyParams;
    }

    public void setBodyParams(JSONObject bodyParams) {
        this.bodyParams = bodyParams;
    }

    /** What the gateway's handler reads: the query and body fields. */
    @Override
    public Map<String, Object> getPostData() {
        Map<String, Object> data = new HashMap<>(super.getPostData());
        if (queryParams != null) data.putAll(queryParams);
        if (bodyParams != null) data.putAll(bodyParams);
        return data;
    }
}
