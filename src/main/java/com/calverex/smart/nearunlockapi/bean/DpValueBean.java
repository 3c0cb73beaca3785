package com.calverex.smart.nearunlockapi.bean;

/** The value the cloud issues for a device's dp (the lock's unlock check key). */
public class DpValueBean {
    private String dpId;
    private String dpValue;

    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public String getDpValue() { return dpValue; }
    public void setDpValue(String dpValue) { this.dpValue = dpValue; }
}
