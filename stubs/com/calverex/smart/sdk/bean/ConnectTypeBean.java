// Stand-in for the SDK's answer of a router: the broadband connection types it supports.
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ConnectTypeBean {
    private int success;
    private String errCode;
    private List<String> broadConnType = new ArrayList<>();

    public int isSuccess() { return success; }
    public void setSuccess(int success) { this.success = success; }
    public String getErrCode() { return errCode; }
    public void setErrCode(String errCode) { this.errCode = errCode; }
    public List<String> getBroadConnType() { return broadConnType; }
    public void setBroadConnType(List<String> broadConnType) { this.broadConnType = broadConnType; }
}
