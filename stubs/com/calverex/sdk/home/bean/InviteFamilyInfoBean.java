// Stand-in for the home SDK's bean of the home an invitation code leads to.
package com.calverex.sdk.home.bean;

public class InviteFamilyInfoBean {
    private long groupId;
    private String groupName;
    private String inviterName;

    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getInviterName() { return inviterName; }
    public void setInviterName(String inviterName) { this.inviterName = inviterName; }
}
