/*
 * Mutable holder for a language bucket and a file URL, filled from the language update response
 * and handed to the request callback.
 */
package com.calverex.smart.dynamic.string.bean;

public class ResourceUrlBean {
    String languageBucket;
    String fileUrl;

    public String getLanguageBucket() {
        return languageBucket;
    }

    public void setLanguageBucket(String languageBucket) {
        this.languageBucket = languageBucket;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
