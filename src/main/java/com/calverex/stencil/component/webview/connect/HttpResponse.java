/*
 * Status code, headers with one value per name, and body, as HttpConnector fills them.
 */
package com.calverex.stencil.component.webview.connect;

import java.util.HashMap;
import java.util.Map;

/**
 * A response: status code, headers (one value a name) and body.
 */
public class HttpResponse {
    /**
     * Starts at -1, so a request that failed before any code was read counts as failed.
     */
    private int httpCode = -1;
    /**
     * HttpConnector keeps only the first value of each header name.
     */
    private Map<String, String> headers = new HashMap<>();
    private byte[] data;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
