package com.calverex.smart.ipc.ap.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A camera's own access point as the camera reports it (dps ipc_ap_mode and ipc_ap_switch):
 * whether it is in access point mode, whether the access point is enabled, its name and password,
 * its state (2 up, 3 stopped) and the error code of the last switch (0 success).
 */
public class APBean {
    @JSONField(name = "is_ap")
    private int isAp;
    @JSONField(name = "ap_enable")
    private int apEnable;
    @JSONField(name = "ap_ssid")
    private String apssid;
    @JSONField(name = "ap_pwd")
    private String appwd;
    @JSONField(name = "ap_status")
    private int apStatus;
    private int errcode;

    @JSONField(name = "is_ap")
    public int getIsAp() {
        return isAp;
    }

    @JSONField(name = "is_ap")
    public void setIsAp(int isAp) {
        this.isAp = isAp;
    }

    @JSONField(name = "ap_enable")
    public int getApEnable() {
        return apEnable;
    }

    @JSONField(name = "ap_enable")
    public void setApEnable(int apEnable) {
        this.apEnable = apEnable;
    }

    @JSONField(name = "ap_ssid")
    public String getApssid() {
        return apssid;
    }

    @JSONField(name = "ap_ssid")
    public void setApssid(String apssid) {
        this.apssid = apssid;
    }

    @JSONField(name = "ap_pwd")
    public String getAppwd() {
        return appwd;
    }

    @JSONField(name = "ap_pwd")
    public void setAppwd(String appwd) {
        this.appwd = appwd;
    }

    @JSONField(name = "ap_status")
    public int getApStatus() {
        return apStatus;
    }

    @JSONField(name = "ap_status")
    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
