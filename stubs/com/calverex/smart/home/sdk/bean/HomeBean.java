// Stand-in for the home SDK's home bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private String geoName;
    private double lon;
    private double lat;
    private boolean admin = true;
    private int role = 2;
    private int homeStatus = 2;
    private boolean managmentStatus = true;
    private List<RoomBean> rooms = new ArrayList<>();
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<com.calverex.smart.sdk.bean.BlueMeshBean> meshList = new ArrayList<>();
    private List<com.calverex.smart.sdk.bean.SigMeshBean> sigMeshList = new ArrayList<>();
    /** The home's groups (a group placed in a room also stands in the room's group list). */
    private List<com.calverex.smart.sdk.bean.GroupBean> groupList = new ArrayList<>();
    /** Devices other accounts shared into this home. */
    private List<DeviceBean> sharedDeviceList = new ArrayList<>();

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGeoName() { return geoName; }
    public void setGeoName(String geoName) { this.geoName = geoName; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getHomeStatus() { return homeStatus; }
    public void setHomeStatus(int homeStatus) { this.homeStatus = homeStatus; }
    public boolean managmentStatus() { return managmentStatus; }
    public boolean isManagmentStatus() { return managmentStatus; }
    public void setManagmentStatus(boolean managmentStatus) { this.managmentStatus = managmentStatus; }
    public List<RoomBean> getRooms() { return rooms; }
    public void setRooms(List<RoomBean> rooms) { this.rooms = rooms; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
    public List<com.calverex.smart.sdk.bean.BlueMeshBean> getMeshList() { return meshList; }
    public void setMeshList(List<com.calverex.smart.sdk.bean.BlueMeshBean> meshList) { this.meshList = meshList; }
    public List<com.calverex.smart.sdk.bean.SigMeshBean> getSigMeshList() { return sigMeshList; }
    public void setSigMeshList(List<com.calverex.smart.sdk.bean.SigMeshBean> sigMeshList) { this.sigMeshList = sigMeshList; }
    public List<com.calverex.smart.sdk.bean.GroupBean> getGroupList() { return groupList; }
    public void setGroupList(List<com.calverex.smart.sdk.bean.GroupBean> groupList) { this.groupList = groupList; }
    public void setDeviceList(List<DeviceBean> deviceList) { this.deviceList = deviceList; }
    /** devices other accounts share with this home's user */
    public List<DeviceBean> getSharedDeviceList() { return sharedDeviceList; }
    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) { this.sharedDeviceList = sharedDeviceList; }

    private String background;
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }

    private String inviteName;
    public String getInviteName() { return inviteName; }
    public void setInviteName(String inviteName) { this.inviteName = inviteName; }
}
