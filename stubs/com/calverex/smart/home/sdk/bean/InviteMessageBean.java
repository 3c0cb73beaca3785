// Stand-in for the home SDK's bean of an invitation by code to a home.
package com.calverex.smart.home.sdk.bean;

public class InviteMessageBean {
    private long invitationId;
    private String invitationCode;

    public long getInvitationId() { return invitationId; }
    public void setInvitationId(long invitationId) { this.invitationId = invitationId; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
}
