// Stand-in for the camera SDK's cloud storage status bean (the camera cloud is not part of this app).
package com.calverex.smart.android.camera.sdk.bean;

public class CloudStatusBean {
    /** 10010: cloud storage is open for the device. */
    private int status;
    /** The key the device's cloud storage pictures are encrypted with. */
    private String key;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
