package com.calverex.smart.device.ota.bean;

import java.util.List;

/** The home's devices that have a firmware update, each with its firmwares. */
public class UpgradeDevListBean {
    private List<UpgradeDeviceBean> list;

    public List<UpgradeDeviceBean> getList() { return list; }
    public void setList(List<UpgradeDeviceBean> list) { this.list = list; }

    public static class UpgradeDeviceBean {
        private String devId;
        private String name;
        private String icon;
        private String gwId;
        private String gwName;
        private String productId;
        private List<FirmwareBean> upgradeList;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getGwId() { return gwId; }
        public void setGwId(String gwId) { this.gwId = gwId; }
        public String getGwName() { return gwName; }
        public void setGwName(String gwName) { this.gwName = gwName; }
        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        public List<FirmwareBean> getUpgradeList() { return upgradeList; }
        public void setUpgradeList(List<FirmwareBean> upgradeList) { this.upgradeList = upgradeList; }
    }

    /** One firmware of a device: the new version, its text, whether it can be upgraded now and why not. */
    public static class FirmwareBean {
        private String version;
        private String desc;
        private String remind;
        private Boolean canUpgrade;
        private int upgradeStatus;

        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getRemind() { return remind; }
        public void setRemind(String remind) { this.remind = remind; }
        public Boolean getCanUpgrade() { return canUpgrade; }
        public void setCanUpgrade(Boolean canUpgrade) { this.canUpgrade = canUpgrade; }
        public int getUpgradeStatus() { return upgradeStatus; }
        public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    }
}
