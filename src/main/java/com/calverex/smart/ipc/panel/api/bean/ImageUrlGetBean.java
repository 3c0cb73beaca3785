package com.calverex.smart.ipc.panel.api.bean;

import java.util.Map;

/**
 * The upload sign of a file (m.ipc.upload.sign.get): where to put it, the key it is encrypted
 * with, the headers to send, and the bucket, path and request number that name it afterwards.
 */
public class ImageUrlGetBean {
    private String url;
    private String secretKey;
    private Map<String, String> headers;
    private String bucket;
    private String filePath;
    private String requestNo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
