package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean;

import java.util.Map;

/**
 * A call of a native view's api from the mini program: which view (id, pageId), which api and its
 * params.
 */
public class InvokeParams {
    public String id;
    public String pageId;
    public String apiName;
    public Integer type;
    public Map<String, ?> params;
}
