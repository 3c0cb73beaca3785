// Stand-in for the push SDK's push status bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean.push;

public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() { return isPushEnable; }
    public void setIsPushEnable(String isPushEnable) { this.isPushEnable = isPushEnable; }
}
