/*
 * Declares the work behind the family settings page. Only getDefaultFamilyBean and getFamilyBean
 * hand a result back directly; the void calls return nothing to their caller, so their outcomes
 * must reach it by another path.
 */
package com.calverex.smart.family.main.model;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;

/**
 * What the family settings page asks for: members, invitations, leaving, removing, renaming the family.
 */
public interface IFamilySettingModel {
    void onDestroy();

    void getRoomCount();

    void getMembers(long homeId);

    void removeFamily(long homeId);

    void leaveFamily(long homeId, long memberId);

    FamilyBean getDefaultFamilyBean();

    FamilyBean getFamilyBean(long id);

    void updateFamilyName(FamilyBean familybean);

    void updateMemberBean(MemberBean memberBean);

    /**
     * customRoleId is boxed, so it may be passed as null.
     */
    void getInviteMessage(long homeId, int role, Long customRoleId);

    void getCityByLatLon(double longitude, double latitude);

    void getFamilyBeanWithRoom(long homeId, FamilyBean familyBean);

    void transferOwner(long id, MemberBean memberBean);
}
