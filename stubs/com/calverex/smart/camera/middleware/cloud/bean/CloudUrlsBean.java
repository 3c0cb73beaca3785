// Stand-in for the camera SDK's bean of the addresses of a stretch of cloud recording.
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

public class CloudUrlsBean {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
