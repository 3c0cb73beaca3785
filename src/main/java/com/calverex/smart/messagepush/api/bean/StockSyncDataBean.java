/*
 * Holds one status notice about syncing a device's stored Bluetooth data: the device id, a sync
 * type, a begin flag, a result flag, and an error code and message. The fields are public and are
 * also reachable through plain getters and setters. The nested Builder collects the same six
 * values and copies them into a new bean in build.
 */
package com.calverex.smart.messagepush.api.bean;

/**
 * 存量蓝牙数据同步状态通知消息实体
 */
public class StockSyncDataBean {

    public String deviceId;
    public int syncType;
    public boolean begin;
    public boolean result;
    public int errorCode;
    public String errorMsg;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public boolean isBegin() {
        return begin;
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Values never set on the builder keep Java defaults in the built bean: null for strings, 0
     * for ints, false for booleans. For example, setting only deviceId gives syncType 0, begin
     * false, result false, errorCode 0 and errorMsg null.
     */
    public static class Builder {
        private String deviceId;
        private int syncType;
        private boolean begin;
        private boolean result;
        private int errorCode;
        private String errorMsg;

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder syncType(int syncType) {
            this.syncType = syncType;
            return this;
        }

        public Builder begin(boolean begin) {
            this.begin = begin;
            return this;
        }

        public Builder result(boolean result) {
            this.result = result;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Each call creates a new bean and copies the current values through the setters, so one
         * builder can produce several beans. Changing the builder afterwards doesn't touch beans
         * already built.
         */
        public StockSyncDataBean build() {
            StockSyncDataBean bean = new StockSyncDataBean();
            bean.setDeviceId(this.deviceId);
            bean.setSyncType(this.syncType);
            bean.setBegin(this.begin);
            bean.setResult(this.result);
            bean.setErrorCode(this.errorCode);
            bean.setErrorMsg(this.errorMsg);
            return bean;
        }

        /**
         * Prints the builder's pending values, not a built bean's; the bean class itself has no
         * toString of its own.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("StockSyncDataBean.Builder{")
                    .append("deviceId=").append(deviceId)
                    .append(", syncType=").append(syncType)
                    .append(", begin=").append(begin)
                    .append(", result=").append(result)
                    .append(", errorCode=").append(errorCode)
                    .append(", errorMsg=").append(errorMsg)
                    .append("}");
            return sb.toString();
        }
    }
}
