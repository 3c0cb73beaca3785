/*
 * A request for HttpConnector: the url, its headers, whether redirects are followed (yes by
 * default) and a fixed timeout.
 */
package com.calverex.stencil.component.webview.connect;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET request of the web container: url, headers, whether redirects are followed.
 */
public class HttpRequest {
    private final String url;
    private Map<String, String> headers = new HashMap<>();
    private boolean redirect = true;
    /**
     * Milliseconds; HttpConnector applies it separately to connecting and to reading.
     */
    private int timeout = 15000;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // A null map becomes an empty one, so HttpConnector can loop over the headers without a
        // check.
        this.headers = headers == null ? new HashMap<>() : headers;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public int getTimeout() {
        return timeout;
    }
}
