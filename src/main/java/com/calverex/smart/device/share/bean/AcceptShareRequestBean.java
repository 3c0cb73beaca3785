/*
 * Plain data holder for an accept request: a String code and a Long gId, public and also exposed
 * through getters and setters.
 */
package com.calverex.smart.device.share.bean;

public class AcceptShareRequestBean {

    public String code;

    public Long gId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getGId() {
        return gId;
    }

    public void setGId(Long gId) {
        this.gId = gId;
    }
}
