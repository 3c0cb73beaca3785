package com.calverex.smart.personal.core.bean;

/** Whether the online customer service is on for the app, and its tenant (app) code. */
public class OnlineCustomerBean {
    private String csAppCode;

    public String getCsAppCode() {
        return csAppCode;
    }

    public void setCsAppCode(String csAppCode) {
        this.csAppCode = csAppCode;
    }
}
