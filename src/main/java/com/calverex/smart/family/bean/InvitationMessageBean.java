package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * An invitation to a family: its id, the code and the text that is shared with the invitee.
 */
public class InvitationMessageBean implements Serializable {
    private long invitationId;
    private String invitationCode;
    private String invitationMsgContent;

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }
}
