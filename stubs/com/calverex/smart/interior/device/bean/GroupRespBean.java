// Stand-in for the device SDK's group bean as the cloud answers a group creation or update.
package com.calverex.smart.interior.device.bean;

public class GroupRespBean {
    private long id;
    private String name;
    private String localId;

    /** when the cloud answered (ms) */
    private long resptime;

    public long getResptime() { return resptime; }
    public void setResptime(long resptime) { this.resptime = resptime; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
}
