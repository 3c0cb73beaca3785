/*
 * Carries one device's row state for the upgrade list as plain fields. The status, device name and
 * error code can be changed after construction, while the id, firmware type, error message and
 * cloud status text stay as the constructor set them. Nothing here checks or limits the status
 * number.
 */
package com.calverex.smart.ota.ui.kit.bean;

/**
 * A device's upgrade state as the upgrade list shows it (101: all its firmwares are done).
 */
public class DevOtaStatusUIBean {
    private int status;
    private String devId;
    private String devName;
    private int firmwareType;
    private String errorCode;
    private String errorMsg;
    private String cloudStatusText;

    public DevOtaStatusUIBean(int status, String devId, String devName, int firmwareType, String errorCode,
                              String errorMsg) {
        // Callers without a cloud status text get null for it.
        this(status, devId, devName, firmwareType, errorCode, errorMsg, null);
    }

    public DevOtaStatusUIBean(int status, String devId, String devName, int firmwareType, String errorCode,
                              String errorMsg, String cloudStatusText) {
        this.status = status;
        this.devId = devId;
        this.devName = devName;
        this.firmwareType = firmwareType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.cloudStatusText = cloudStatusText;
    }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDevId() { return devId; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public int getFirmwareType() { return firmwareType; }
    public String getErrorCode() { return errorCode; }
    /**
     * A new error code leaves errorMsg as it was constructed, since errorMsg has no setter.
     */
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public String getCloudStatusText() { return cloudStatusText; }
}
