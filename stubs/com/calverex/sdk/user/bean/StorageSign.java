// Stand-in for the SDK's cloud storage upload signature bean (the cloud storage is not part of this app).
package com.calverex.sdk.user.bean;

import java.util.HashMap;
import java.util.Map;

public class StorageSign {
    private String url;
    private Map<String, String> headers = new HashMap<>();
    private String endUri;
    private String cloudkey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }
}
