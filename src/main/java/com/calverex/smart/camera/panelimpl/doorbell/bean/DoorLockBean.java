package com.calverex.smart.camera.panelimpl.doorbell.bean;

/**
 * A door lock a door bell can open (bindable or bound): its device id.
 */
public class DoorLockBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
