package com.calverex.smart.device.bean;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.sdk.device.enums.UpgradeModeEnum;

// Stand-in for the device SDK's firmware upgrade status bean: the device, the firmware, the state and
// progress of its upgrade and, when it failed, why.
public class ThingDevUpgradeStatusBean {

    private String devId;
    private int firmwareType;
    private DevUpgradeStatusEnum status;
    private int progress;
    private int remainTime;
    private String errorCode;
    private String errorMsg;
    private String statusText;
    private String statusTitle;
    private UpgradeModeEnum upgradeModelEnum = UpgradeModeEnum.FIRMWARE;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public int getFirmwareType() { return firmwareType; }
    public void setFirmwareType(int firmwareType) { this.firmwareType = firmwareType; }
    public DevUpgradeStatusEnum getStatus() { return status; }
    public void setStatus(DevUpgradeStatusEnum status) { this.status = status; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getRemainTime() { return remainTime; }
    public void setRemainTime(int remainTime) { this.remainTime = remainTime; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getStatusText() { return statusText; }
    public void setStatusText(String statusText) { this.statusText = statusText; }
    public String getStatusTitle() { return statusTitle; }
    public void setStatusTitle(String statusTitle) { this.statusTitle = statusTitle; }
    public UpgradeModeEnum getUpgradeModelEnum() { return upgradeModelEnum; }
    public void setUpgradeModelEnum(UpgradeModeEnum upgradeModelEnum) { this.upgradeModelEnum = upgradeModelEnum; }
}
