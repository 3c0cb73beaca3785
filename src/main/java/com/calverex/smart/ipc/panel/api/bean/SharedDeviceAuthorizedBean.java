/*
 * Holds one sub-account authorization entry as an integer value paired with a string code, and
 * enumerates the permissions a shared device can grant. Each enum constant carries the lowercase
 * string that getValue() returns.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * 子账号授权实体类
 */
public class SharedDeviceAuthorizedBean {
    private int authorizedValue;
    private String authorizedCode;

    public int getAuthorizedValue() {
        return authorizedValue;
    }

    public void setAuthorizedValue(int authorizedValue) {
        this.authorizedValue = authorizedValue;
    }

    public String getAuthorizedCode() {
        return authorizedCode;
    }

    public void setAuthorizedCode(String authorizedCode) {
        this.authorizedCode = authorizedCode;
    }

    /**
     * Each code is the constant's name in lowercase, e.g. CLOUD_STORAGE_MANAGE gives
     * "cloud_storage_manage"; compare codes through getValue(), not name().
     */
    public enum SharedDeviceAuthorizedEnum {
        VIDEO_WATCH_AUTH("video_watch_auth"), //画面查看
        CONTROL_AUTH("control_auth"), //设备控制
        CLOUD_STORAGE_WATCH("cloud_storage_watch"), //云存储回放
        CLOUD_STORAGE_MANAGE("cloud_storage_manage"), //云存储管理
        LOCAL_STORAGE_WATCH("local_storage_watch"), //本地存储（SD卡）回放
        LOCAL_STORAGE_MANAGE("local_storage_manage");//本地存储（SD卡）管理

        private String authCode;

        SharedDeviceAuthorizedEnum(String code) {
            authCode = code;
        }

        public String getValue() {
            return authCode;
        }
    }

}
