/*
 * Describes one home device as serializable data: identifiers, name, icon, group and room ids,
 * device type, a connection flag and a list of DeviceTrait entries. No constructor sets the traits
 * list, so it stays null until setDeviceTraits is called. Equality and hashing use every field
 * except the connection flag.
 */
package com.calverex.smart.google.home.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GHAHomeDevice implements Serializable {

    private String devId;
    private String name;
    private String icon;
    private String gId;
    private String roomId;
    private String deviceType;
    /**
     * The setter stores the given list reference and the getter returns it, so changes made
     * through either side show up in this device.
     */
    private List<DeviceTrait> deviceTraits;
    private boolean isConnected;

    public GHAHomeDevice() {
    }

    /**
     * isConnected is taken as a Boolean and unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public GHAHomeDevice(String devId, String name, String icon, String gId, String roomId, String deviceType, Boolean isConnected) {
        this.devId = devId;
        this.name = name;
        this.icon = icon;
        this.gId = gId;
        this.roomId = roomId;
        this.deviceType = deviceType;
        this.isConnected = isConnected;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public List<DeviceTrait> getDeviceTraits() {
        return deviceTraits;
    }

    public void setDeviceTraits(List<DeviceTrait> deviceTraits) {
        this.deviceTraits = deviceTraits;
    }

    @Override
    public String toString() {
        return "GHAHomeDevice{" +
                "devId='" + devId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", gId='" + gId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceTraits=" + deviceTraits +
                ", isConnected=" + isConnected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GHAHomeDevice that = (GHAHomeDevice) o;
        // isConnected is left out, so the same device seen once online and once offline still
        // compares equal. deviceTraits is compared with List.equals, which compares the elements
        // in order using DeviceTrait.equals.
        return Objects.equals(devId, that.devId) && Objects.equals(name, that.name) && Objects.equals(icon, that.icon) && Objects.equals(gId, that.gId) && Objects.equals(roomId, that.roomId) && Objects.equals(deviceType, that.deviceType) && Objects.equals(deviceTraits, that.deviceTraits);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, leaving out isConnected, so the hash
        // does not change when the connection state changes.
        return Objects.hash(devId, name, icon, gId, roomId, deviceType, deviceTraits);
    }
}
