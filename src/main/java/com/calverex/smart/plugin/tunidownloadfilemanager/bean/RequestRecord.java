package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

import okhttp3.OkHttpClient;

/**
 * A running transfer of the page: its request id, the client that runs it and whether the page
 * listens for its headers and progress.
 */
public class RequestRecord {
    public String requestId;
    public OkHttpClient client;
    public boolean isHeadersReceived;
    public boolean isProgress;
}
