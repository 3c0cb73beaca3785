/*
 * Model contract behind one member's page. Every method returns void, so results have to come back
 * through some other channel. Invitations are addressed by invitationId, joined members by
 * MemberBean or memberId.
 */
package com.calverex.smart.family.familymember.model;

import com.calverex.smart.family.bean.MemberBean;

/**
 * A member's name, role, picture, invitation and removal, and the family's permission lock.
 */
public interface IFamilyMemberModel {
    void onDestroy();

    void getMemberDeviceList(long relationId);

    void updateMemberName(MemberBean bean);

    void updateMemberIsAdmin(MemberBean bean);

    void updateMemberRole(MemberBean bean);

    void updateMemberAvatar(MemberBean bean);

    void reInviteMember(long invitationId);

    void cancelInvite(long invitationId);

    void updateInvitationMemberName(MemberBean member);

    void updateInvitationMemberRole(MemberBean bean);

    void removeMember(long familyId, long memberId);

    void getFamilyPermissionType(long homeId);

    /**
     * Opening the lock takes a password along with the home id; closing it takes only the home id.
     */
    void openFamilyPermission(long homeId, String pwd);

    void closeFamilyPermission(long homeId);

    void syncDiyHomeCard(String homeId, String uid, String memberId);
}
