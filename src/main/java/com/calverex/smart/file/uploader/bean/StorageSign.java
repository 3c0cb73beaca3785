package com.calverex.smart.file.uploader.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud's upload sign: where to PUT the file (action), the headers to send with it and the token
 * that confirms the upload afterwards.
 */
public class StorageSign {
    private String action;
    private Map<String, String> headers = new HashMap<>();
    private String token;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<>() : headers;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
