// Stand-in for the SDK's answer of a router to its broadband configuration.
package com.calverex.smart.sdk.bean;

public class RouterConfigData {
    private int success;
    private String broadConnType;

    public int isSuccess() { return success; }
    public void setSuccess(int success) { this.success = success; }
    public String getBroadConnType() { return broadConnType; }
    public void setBroadConnType(String broadConnType) { this.broadConnType = broadConnType; }
}
