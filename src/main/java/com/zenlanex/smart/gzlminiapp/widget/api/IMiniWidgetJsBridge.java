package com.zenlanex.smart.gzlminiapp.widget.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Messages from the native side to a mini widget's page: API answers and subscribed events.
 */
public interface IMiniWidgetJsBridge {
    void sendToWebView(String name, String type, JSONObject params);

    void sendEventToWebView(String appId, String pagePath, String eventName, String args, String taskId);
}
