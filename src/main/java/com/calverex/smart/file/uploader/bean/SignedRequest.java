package com.calverex.smart.file.uploader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files to sign download urls for, and how long (hours) the urls stay valid.
 */
public class SignedRequest {
    private List<SignedDetailBean> resources = new ArrayList<>();
    private String expiration;

    public List<SignedDetailBean> getResources() {
        return resources;
    }

    public void setResources(List<SignedDetailBean> resources) {
        this.resources = resources;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
