package com.calverex.smart.alexa.authorize.api.bean;

/**
 * Event: the authorization page loaded (or failed to load) a URL, with the status of that load.
 */
public class AuthorizeCallBackModel {
    public static class AuthorizeStatus {
        public int code;
        public String description;
    }

    private final String url;
    private final AuthorizeStatus status;

    public AuthorizeCallBackModel(String url, AuthorizeStatus status) {
        this.url = url;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public AuthorizeStatus getStatus() {
        return status;
    }
}
