/*
 * Holds one pending camera firmware upgrade. The five display fields are written only through the
 * nested Builder, and the SDK record is attached later with setInfoBean. A field the Builder never
 * set reads back as 0 or null.
 */
package com.calverex.smart.camera.devicecontrol.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/**
 * A firmware upgrade waiting for a camera, as its settings show it; {@code infoBean} is the SDK's
 * record it was made from.
 */
public class CameraUpgradeInfoBean {

    /**
     * Both times stay 0 when the Builder leaves them out.
     */
    private long lastUpgradeTime;
    private String currentVersion;
    private String version;
    private String desc;
    private long firmwareDeployTime;
    /**
     * The Builder never sets this field; it stays null until setInfoBean is called.
     */
    private UpgradeInfoBean infoBean;

    public UpgradeInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build returns it without a copy. Setters
         * called after build therefore change the bean already handed out, and repeated build
         * calls return the same object.
         */
        private final CameraUpgradeInfoBean bean = new CameraUpgradeInfoBean();

        public Builder lastUpgradeTime(long lastUpgradeTime) {
            bean.lastUpgradeTime = lastUpgradeTime;
            return this;
        }

        public Builder currentVersion(String currentVersion) {
            bean.currentVersion = currentVersion;
            return this;
        }

        public Builder version(String version) {
            bean.version = version;
            return this;
        }

        public Builder desc(String desc) {
            bean.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long firmwareDeployTime) {
            bean.firmwareDeployTime = firmwareDeployTime;
            return this;
        }

        public CameraUpgradeInfoBean build() {
            return bean;
        }
    }
}
