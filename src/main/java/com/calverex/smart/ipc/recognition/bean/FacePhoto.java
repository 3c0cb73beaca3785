package com.calverex.smart.ipc.recognition.bean;

/**
 * A face a camera saw and the user has not confirmed yet: the scene picture, the face cut from it,
 * when (seconds, as text), which camera, and the pictures' encryption (a JSON object, or none).
 */
public class FacePhoto {
    private String id;
    private String scenePath;
    private String facePath;
    private String createTime;
    private String devName;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setScenePath(String scenePath) {
        this.scenePath = scenePath;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
