package com.calverex.smart.camera.push.bean;

/**
 * The key that decrypts a camera's push pictures.
 */
public class IPCPushPictureSecretBean {
    private String encryptKey;

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
