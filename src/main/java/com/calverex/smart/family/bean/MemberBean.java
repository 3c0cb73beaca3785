/*
 * Carries one member between the cloud layer and the member pages. clone and equals let a page
 * keep a snapshot and later tell whether any field was edited. equals compares every field, while
 * hashCode uses only six of them. All six are among those equals compares, so equal beans still
 * share a hash.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A member of a family as the family pages take it. role: 2 owner, 1 admin, 0 member, -1 a custom
 * role (customRole). memberStatus: 1 invited and not yet answered, 2 joined. A member invited by a
 * message (no account yet) has an invitationId.
 */
public class MemberBean implements Serializable, Cloneable {
    private long memberId;
    private long homeId;
    private String uid;
    private String memberName;
    private String headUrl;
    private String account;
    private String countryCode;
    private int role;
    /**
     * Kept apart from role, and equals compares both, so two beans with role 1 differ if only this
     * flag differs.
     */
    private boolean admin;
    private int memberStatus;
    /**
     * Stays 0 unless set, as for a member who joined with an account.
     */
    private long invitationId;
    /**
     * Compared in equals by reference, because CustomRole defines no equals of its own. A clone
     * shares this same object, so it still equals its source until the field is replaced.
     */
    private CustomRole customRole;
    /**
     * A boxed Long, so it can be null when no custom role is set; Objects.equals treats two nulls
     * as equal.
     */
    private Long customRoleId;
    private int userType;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public CustomRole getCustomRole() {
        return customRole;
    }

    public void setCustomRole(CustomRole customRole) {
        this.customRole = customRole;
    }

    public Long getCustomRoleId() {
        return customRoleId;
    }

    public void setCustomRoleId(Long customRoleId) {
        this.customRoleId = customRoleId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** A copy to compare against after edits (the member page's "changed?" check). */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly: the copy points at the same strings and the same
        // CustomRole object as the source.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberBean)) {
            return false;
        }
        MemberBean that = (MemberBean) o;
        // Every field takes part, so changing only memberName or headUrl on the copy makes it
        // unequal to the snapshot.
        return memberId == that.memberId && homeId == that.homeId && role == that.role && admin == that.admin
                && memberStatus == that.memberStatus && invitationId == that.invitationId && userType == that.userType
                && Objects.equals(uid, that.uid) && Objects.equals(memberName, that.memberName)
                && Objects.equals(headUrl, that.headUrl) && Objects.equals(account, that.account)
                && Objects.equals(countryCode, that.countryCode) && Objects.equals(customRole, that.customRole)
                && Objects.equals(customRoleId, that.customRoleId);
    }

    @Override
    public int hashCode() {
        // Uses memberId, homeId, uid, memberName, role and memberStatus. Beans that differ only
        // in, say, headUrl or admin get the same hash but are not equal.
        return Objects.hash(memberId, homeId, uid, memberName, role, memberStatus);
    }
}
