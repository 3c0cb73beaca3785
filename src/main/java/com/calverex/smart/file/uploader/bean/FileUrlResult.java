/*
 * The list starts empty, so getSignedUrls returns a list, not null, unless setSignedUrls is given
 * null.
 */
package com.calverex.smart.file.uploader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed download urls of the asked files.
 */
public class FileUrlResult {
    private List<SignedDetailBean> signedUrls = new ArrayList<>();

    public List<SignedDetailBean> getSignedUrls() {
        return signedUrls;
    }

    public void setSignedUrls(List<SignedDetailBean> signedUrls) {
        this.signedUrls = signedUrls;
    }
}
