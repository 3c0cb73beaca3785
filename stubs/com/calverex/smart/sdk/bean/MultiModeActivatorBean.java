// Stand-in for the SDK's multi-mode pairing request.
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    public String devId;
    public String ssid;
    public String pwd;
    /** ms */
    public long timeout;
}
