/*
 * Holds one device row's display data along with its checked and already-shared flags, exposing
 * devId as its identity through IDevUIBean. getCopy and updateByOther move all seven fields
 * between instances. This lets a caller keep a snapshot and later apply it back onto a bean.
 */
package com.calverex.smart.sharedevice.bean;

import com.calverex.stencil.bean.IDevUIBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceUIBean implements IDevUIBean {
    private String devId;
    private String iconUrl;
    private String name;
    private String roomName;
    private boolean hasChecked;
    private boolean hasShared;
    /**
     * Starts as an empty list, but the setter accepts any list, including null.
     */
    private List<Long> mRoomBelongList = new ArrayList<>();


    public boolean isHasShared() {
        return hasShared;
    }

    public void setHasShared(boolean hasShared) {
        this.hasShared = hasShared;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change this bean.
     */
    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
    }

    public void setmRoomBelongList(List<Long> mRoomBelongList) {
        this.mRoomBelongList = mRoomBelongList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean hasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @Override
    public String getId() {
        return devId;
    }

    @Override
    public Object getCopy() {
        // Flags and strings are copied by value, but the room list is passed by reference. The
        // copy and its source therefore share one list instance.
        ShareDeviceUIBean deviceUIBeanBak = new ShareDeviceUIBean();
        deviceUIBeanBak.setHasChecked(this.hasChecked);
        deviceUIBeanBak.setHasShared(this.hasShared);
        deviceUIBeanBak.setDevId(this.devId);
        deviceUIBeanBak.setIconUrl(this.iconUrl);
        deviceUIBeanBak.setName(this.name);
        deviceUIBeanBak.setRoomName(this.roomName);
        deviceUIBeanBak.setmRoomBelongList(this.mRoomBelongList);
        return deviceUIBeanBak;
    }

    @Override
    public void updateByOther(Object o) {
        // Throws ClassCastException if o is another type and NullPointerException if o is null.
        // Afterwards both beans share the same room list, as with getCopy.
        ShareDeviceUIBean deviceUIBeanBak = (ShareDeviceUIBean) o;
        this.setHasChecked(deviceUIBeanBak.hasChecked);
        this.setHasShared(deviceUIBeanBak.isHasShared());
        this.setDevId(deviceUIBeanBak.getDevId());
        this.setIconUrl(deviceUIBeanBak.getIconUrl());
        this.setName(deviceUIBeanBak.getName());
        this.setRoomName(deviceUIBeanBak.getRoomName());
        this.setmRoomBelongList(deviceUIBeanBak.getRoomBelongList());
    }
}
