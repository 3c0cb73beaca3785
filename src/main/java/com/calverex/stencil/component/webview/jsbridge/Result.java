package com.calverex.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge call's answer to the page: {"ret": result, ...data}.
 */
public class Result {
    public static final String SUCCESS = "THING_SUCCESS";
    public static final String FAIL = "THING_FAILED";
    private final JSONObject json = new JSONObject();
    private String result = FAIL;

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess() {
        this.result = SUCCESS;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(result);
    }

    public void addData(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a null key is dropped
        }
    }

    public String toJsonString() {
        try {
            json.put("ret", result);
        } catch (JSONException e) {
            // "ret" is never null
        }
        return json.toString();
    }
}
