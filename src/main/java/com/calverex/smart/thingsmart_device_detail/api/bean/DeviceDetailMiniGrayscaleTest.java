package com.calverex.smart.thingsmart_device_detail.api.bean;

import java.util.List;

/**
 * The remote config of the mini-app device detail rollout: the users in it (a white list and a
 * range of user buckets 0-99) and the phones kept out of it.
 */
public class DeviceDetailMiniGrayscaleTest {
    private int min;
    private int max;
    private List<String> whiteList;
    private BlackList blackList;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    public BlackList getBlackList() {
        return blackList;
    }

    public void setBlackList(BlackList blackList) {
        this.blackList = blackList;
    }

    public static class BlackList {
        private Phones android;

        public Phones getAndroid() {
            return android;
        }

        public void setAndroid(Phones android) {
            this.android = android;
        }
    }

    /** The phones a black list names: by brand, type (phone or pad), model, system and app version. */
    public static class Phones {
        private List<String> brand;
        private List<String> type;
        private List<String> model;
        private List<String> systemVersion;
        private List<String> appVersion;

        public List<String> getBrand() {
            return brand;
        }

        public void setBrand(List<String> brand) {
            this.brand = brand;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public List<String> getModel() {
            return model;
        }

        public void setModel(List<String> model) {
            this.model = model;
        }

        public List<String> getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(List<String> systemVersion) {
            this.systemVersion = systemVersion;
        }

        public List<String> getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(List<String> appVersion) {
            this.appVersion = appVersion;
        }
    }
}
