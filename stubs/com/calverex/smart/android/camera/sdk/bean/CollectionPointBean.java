// Stand-in for the camera SDK's bean of a PTZ camera's collection (memory) point: a position the
// camera keeps under an id (mpId), with its name and, once taken, its picture.
package com.calverex.smart.android.camera.sdk.bean;

public class CollectionPointBean {
    private String id;
    private String mpId;
    private String devId;
    private String name;
    private String pic;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
