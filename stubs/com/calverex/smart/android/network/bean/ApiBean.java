// Stand-in for the network SDK's one call of a batch call (thing.m.api.batch.invoke): API name,
// version and post data.
package com.calverex.smart.android.network.bean;

import com.calverex.smart.android.base.ApiParams;

import java.util.Map;

public class ApiBean {
    private String api;
    private String v;
    private Map<String, Object> params;

    public ApiBean() {
    }

    public ApiBean(ApiParams apiParams) {
        this.api = apiParams.getApiName();
        this.v = apiParams.getApiVersion();
        this.params = apiParams.getPostData();
    }

    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
}
