/*
 * A serializable holder for one user a device or group is shared with, with getters and setters
 * and no logic. Being Serializable lets it travel in an Intent or Bundle. The long and int fields
 * default to 0, so a bean whose shareMode was never set reads as shared for good, and its endTime
 * is 0.
 */
package com.calverex.smart.device.share.bean;

/** A user a device or group is shared with. */
public class SharedUserInfoExtBean implements java.io.Serializable {
    private long id;
    private long gid;
    private String name;
    private String username;
    private String memberName;
    private String mobile;
    private String headPic;
    /** 0: shared for good; 1: until endTime (ms) */
    private int shareMode;
    /**
     * Milliseconds, per the shareMode comment above; only meaningful when shareMode is 1.
     */
    private long endTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getGid() { return gid; }
    public void setGid(long gid) { this.gid = gid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public int getShareMode() { return shareMode; }
    public void setShareMode(int shareMode) { this.shareMode = shareMode; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
