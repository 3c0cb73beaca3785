// Stand-in for the device SDK's firmware bean: one firmware of a device as the cloud reports it
// (versions, the upgrade's state and kind, whether and why it can't be upgraded now, its size, how
// long it may take, the texts shown while it waits and runs, the device's auto-upgrade switch).
package com.calverex.smart.android.device.bean;

import com.calverex.sdk.device.enums.UpgradeModeEnum;

public class UpgradeInfoBean {
    private int type;
    private String typeDesc;
    private int upgradeStatus;
    private int upgradeType;
    private String version;
    private String currentVersion;
    private String desc;
    private long lastUpgradeTime;
    private long firmwareDeployTime;
    private Boolean canUpgrade;
    private String remind;
    private int controlType;
    private int devType;
    private long fileSize;
    private int timeout;
    private String waitingDesc;
    private String upgradingDesc;
    private boolean autoSwitch;
    private UpgradeModeEnum upgradeMode = UpgradeModeEnum.FIRMWARE;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTypeDesc() { return typeDesc; }
    public void setTypeDesc(String typeDesc) { this.typeDesc = typeDesc; }
    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public Boolean getCanUpgrade() { return canUpgrade; }
    public void setCanUpgrade(Boolean canUpgrade) { this.canUpgrade = canUpgrade; }
    public String getRemind() { return remind; }
    public void setRemind(String remind) { this.remind = remind; }
    public int getControlType() { return controlType; }
    public void setControlType(int controlType) { this.controlType = controlType; }
    public long getLastUpgradeTime() { return lastUpgradeTime; }
    public void setLastUpgradeTime(long lastUpgradeTime) { this.lastUpgradeTime = lastUpgradeTime; }
    public long getFirmwareDeployTime() { return firmwareDeployTime; }
    public void setFirmwareDeployTime(long firmwareDeployTime) { this.firmwareDeployTime = firmwareDeployTime; }
    public int getDevType() { return devType; }
    public void setDevType(int devType) { this.devType = devType; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public String getWaitingDesc() { return waitingDesc; }
    public void setWaitingDesc(String waitingDesc) { this.waitingDesc = waitingDesc; }
    public String getUpgradingDesc() { return upgradingDesc; }
    public void setUpgradingDesc(String upgradingDesc) { this.upgradingDesc = upgradingDesc; }
    public boolean getAutoSwitch() { return autoSwitch; }
    public void setAutoSwitch(boolean autoSwitch) { this.autoSwitch = autoSwitch; }
    public UpgradeModeEnum getUpgradeMode() { return upgradeMode; }
    public void setUpgradeMode(UpgradeModeEnum upgradeMode) { this.upgradeMode = upgradeMode; }
}
