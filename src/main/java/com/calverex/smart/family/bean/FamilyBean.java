package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A family as the family pages take it: its home id, name, place, rooms, the user's status in it
 * and whether the user may manage it.
 */
public class FamilyBean implements Serializable, Cloneable {
    private long homeId;
    private String familyName;
    private boolean familyManagerPower;
    private String address;
    private String background;
    /** 1: invited and not yet answered, 2: joined. */
    private int familyStatus;
    private double lat;
    private double lon;
    private String inviteName;
    private String locationCity;
    private List<TRoomBean> rooms;
    /** The user's role in the family: -1 custom, 0 member, 1 admin, 2 owner. */
    private int role;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public boolean isFamilyManagerPower() {
        return familyManagerPower;
    }

    public void setFamilyManagerPower(boolean familyManagerPower) {
        this.familyManagerPower = familyManagerPower;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** A copy of the family (the room list is shared with this one). */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
