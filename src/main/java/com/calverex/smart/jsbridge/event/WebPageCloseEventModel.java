package com.calverex.smart.jsbridge.event;

/**
 * Posted on the SDK event bus to close the web page whose HybridContext has this page tag.
 */
public class WebPageCloseEventModel {
    private final String pageTag;

    public WebPageCloseEventModel(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
