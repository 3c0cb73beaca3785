/*
 * Plain holder for the cloud's upgrade list: a status flag and a list of per-device entries. Each
 * entry names the device, its gateway and its product, and carries its UpgradeInfoBean list.
 * Fields are filled through setters and read back unchanged. No defaults are set, so the list and
 * each entry's strings and upgradeList stay null until set.
 */
package com.calverex.smart.device.ota.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/** The home's devices that have a firmware update, each with its firmwares (status: the cloud has checked the home). */
public class UpgradeDevListBean {
    private boolean status;
    private List<UpgradeDeviceBean> list;

    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }

    public List<UpgradeDeviceBean> getList() { return list; }
    public void setList(List<UpgradeDeviceBean> list) { this.list = list; }

    /**
     * A static nested class, so entries can be created without an outer UpgradeDevListBean
     * instance.
     */
    public static class UpgradeDeviceBean {
        private String devId;
        private String name;
        private String icon;
        private String gwId;
        private String gwName;
        private String productId;
        private List<UpgradeInfoBean> upgradeList;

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
        public List<UpgradeInfoBean> getUpgradeList() { return upgradeList; }
        public void setUpgradeList(List<UpgradeInfoBean> upgradeList) { this.upgradeList = upgradeList; }
    }
}
