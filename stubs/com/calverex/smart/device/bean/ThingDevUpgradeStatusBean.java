package com.calverex.smart.device.bean;

// Stand-in for the device SDK's firmware upgrade status bean (the device and its error).
public class ThingDevUpgradeStatusBean {

    private String devId;
    private int firmwareType;
    private String errorCode;
    private String errorMsg;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public int getFirmwareType() { return firmwareType; }
    public void setFirmwareType(int firmwareType) { this.firmwareType = firmwareType; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
