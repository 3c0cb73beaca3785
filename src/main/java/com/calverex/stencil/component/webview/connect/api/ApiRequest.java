/*
 * Collects one request's values in two string maps, named params set by key and data params keyed
 * by insertion count, so an IApiAdapter can read both when it builds the url and body.
 */
package com.calverex.stencil.component.webview.connect.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A config request: named params and numbered data params ("0", "1", ...).
 */
public class ApiRequest {
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> dataParams = new HashMap<>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void addDataParam(String value) {
        // The key is the map size before the put, so three calls give keys "0", "1" and "2"; a
        // null value still takes a slot.
        dataParams.put(String.valueOf(dataParams.size()), value);
    }

    public Map<String, String> getDataParams() {
        // The live map is returned, not a copy, so a caller that changes it changes the request.
        return dataParams;
    }

    public String getDataParam(String key) {
        return dataParams.get(key);
    }
}
