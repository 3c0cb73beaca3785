package com.calverex.smart.ipc.station.bean;

/**
 * The cloud's latest cover picture of a station's sub camera (thing.m.cover.get): its url, the
 * time it was taken (seconds) and, for an encrypted picture (decodeType 1), its key.
 */
public class SubDeviceCoverBean {
    private String devId;
    private String picUrl;
    private long time;
    private int decodeType;
    private EncryptionBean encryption = new EncryptionBean();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public EncryptionBean getEncryption() {
        return encryption;
    }

    public void setEncryption(EncryptionBean encryption) {
        this.encryption = encryption;
    }

    public static class EncryptionBean {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
