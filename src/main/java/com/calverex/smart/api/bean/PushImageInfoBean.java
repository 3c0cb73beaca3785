package com.calverex.smart.api.bean;

/** The picture of a push: its kind, thumbnail and big image urls, and whether it is encrypted. */
public class PushImageInfoBean {
    private String type;
    private String thumbnail;
    private String bigImage;
    /** 1 when the picture is encrypted */
    private int encrypted;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public int getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(int encrypted) {
        this.encrypted = encrypted;
    }
}
