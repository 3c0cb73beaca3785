package com.calverex.smart.camera.panelimpl.doorbell.bean;

/**
 * The order the door bell shows its locks in: a JSON array of the locks' dp ids.
 */
public class DoorbellLockOrder {
    private String lockList;

    public String getLockList() {
        return lockList;
    }

    public void setLockList(String lockList) {
        this.lockList = lockList;
    }
}
