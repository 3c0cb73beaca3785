/*
 * Callbacks the member presenter invokes on the member page, mostly as success and failure pairs
 * for devices, name, avatar, admin, role, re-invite, cancelled invitation, permission and
 * home-card sync. Every failure callback here takes the message first and the code second.
 */
package com.calverex.smart.family.familymember.view;

import com.calverex.smart.family.bean.FamilyPermissionBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberDeviceBean;
import java.util.HashMap;
import java.util.List;

/**
 * The page of one member as its presenter drives it.
 */
public interface IFamilyMemberView extends IRightSettingView {
    /**
     * Devices arrive grouped in a map from a String key to that key's list of MemberDeviceBean.
     */
    void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> devicesMap);

    void getMemberDeviceListFail(String error, String errorCode);

    void removeFamilySuc();

    void leaveFamilyFail(String error, String errorCode);

    void updateMemberNameSuc(String name);

    void updateMemberAvatarSuc(String filePath);

    void updateMemberAdminSuc();

    void updateMemberRoleSuc(int role);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberAvatarFail(String error, String errorCode);

    void updateMemberAdminStatusFail(String error, String errorCode);

    void updateMemberRoleFail(String error, String errorCode);

    /**
     * Hands the page the new InvitationMessageBean, whose code and text can then be shared with
     * the invitee.
     */
    void onReInviteMemberSuc(InvitationMessageBean messageBean);

    void onReInviteMemberFail(String error, String errorCode);

    void onCancelInvitationFail(String error, String errorCode);

    void onCancelInvitationSuc();

    void updateData(List<MemberBean> members);

    void showPermissionData(FamilyPermissionBean familyPermissionBean);

    /**
     * Takes a boxed Boolean, so it can receive null as well as true or false.
     */
    void isOpenPermissionSwitch(Boolean obj);

    void showPermissionError(String error, String errorCode);

    void syncHomeCardSucc();

    /**
     * Here the second argument is called code instead of errorCode, but it is still the error
     * code, after the message.
     */
    void syncHomeCardError(String error, String code);

    void inviteMemberSuc();

    void loadStart();

    void loadFinish();
}
