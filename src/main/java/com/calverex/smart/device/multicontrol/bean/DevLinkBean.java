/*
 * Plain holder for a device id, a relation flag and a parent id. Its fields are public and also
 * exposed through getters and setters.
 */
package com.calverex.smart.device.multicontrol.bean;

public class DevLinkBean {
    public String devId;
    /**
     * A primitive, so it reads false until it is set.
     */
    public boolean isRelate;
    public String parentId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean getIsRelate() {
        return isRelate;
    }

    public void setIsRelate(boolean isRelate) {
        this.isRelate = isRelate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
