package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

/**
 * How far a transfer got: percent, bytes so far and bytes in all, for the request id.
 */
public class ProgressUpdate {
    public float progress;
    public String requestId;
    public long totalBytesSent;
    public long totalBytesExpectedToSend;
}
