/*
 * Mutable holder for a firmware upgrade's status code and progress value, exposed both as public
 * fields and through getters and setters.
 */
package com.calverex.smart.device.ota.bean;

public class OTAProgressBean {
    public int upgradeStatus;
    public int progress;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
