package com.calverex.smart.file.uploader.bean;

/**
 * One file of a signed-url request (its object key) and, in the answer, its signed url.
 */
public class SignedDetailBean {
    private String objectKey;
    private String url;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
