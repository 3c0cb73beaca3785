/*
 * Accepts error and DOM-load reports from pages over the JS bridge, parses their JSON and reads
 * the page URL and fields, without passing anything on. execute answers true for the two known
 * actions and false otherwise.
 */
package com.calverex.stencil.component.webview.jsbridge.api;

import com.calverex.stencil.component.webview.jsbridge.ApiPlugin;
import com.calverex.stencil.component.webview.jsbridge.CallBackContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误与页面加载上报
 */
public class Reporter extends ApiPlugin {
    @Override
    public boolean execute(String pAction, String pParams, CallBackContext pCallback) {
        if ("reportError".equals(pAction)) {
            reportError(pCallback, pParams);
        } else if ("reportDomLoad".equals(pAction)) {
            reportDomLoad(pCallback, pParams);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 解析错误信息，当前不做上报
     */
    public synchronized void reportError(CallBackContext callbackContext, String rawData) {
        try {
            // Parsing only checks the payload; on malformed JSON the stack trace is printed and
            // the method returns without answering the callback.
            new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        callbackContext.getWebview().getUrl();
    }

    /**
     * 解析 domload 数据，当前不做上报
     */
    public synchronized void reportDomLoad(CallBackContext callbackContext,
                                           String rawData) {

        JSONObject params;
        try {
            params = new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String url = callbackContext.getWebview().getUrl();
        long nTime = params.optLong("time", 0L);
        long nFirstByte = params.optLong("firstByte", 0L);

        // Each key beginning with "self_" has its value read as a long; optLong gives 0 for a
        // value that is not a number.
        Iterator it = params.keys();
        String key;
        while (it.hasNext()) {
            key = (String) it.next();
            if (!key.startsWith("self_")) {
                continue;
            }

            Long.valueOf(params.optLong(key));
        }
    }


}
