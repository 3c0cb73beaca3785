package com.calverex.smart.plugin.tuninetworkmanager.bean;

import okhttp3.OkHttpClient;

/**
 * A running HTTP request of the page: its task id, the client that runs it and whether the page
 * listens for its headers.
 */
public class RequestRecord {
    public String taskId;
    public OkHttpClient client;
    public volatile boolean isHeadersReceived;

    public RequestRecord(String taskId, OkHttpClient client) {
        this.taskId = taskId;
        this.client = client;
    }
}
