package com.calverex.smart.dynamic.resource.bean;

/**
 * One language the app offers: its code ("en") and region ("US").
 */
public class AppLocaleBean {
    private String code;
    private String region;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
