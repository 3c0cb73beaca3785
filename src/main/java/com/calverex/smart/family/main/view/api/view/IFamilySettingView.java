/*
 * Calls a presenter makes on the family settings page: loading start and finish, the member list,
 * room count, default family and city to show, and the outcomes of removing, leaving or updating
 * the family, updating a member and inviting one.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.MemberBean;
import java.util.List;

/**
 * The family settings page as its presenter drives it.
 */
public interface IFamilySettingView {
    void loadStart();

    void loadFinish();

    void updateRoomCount(int size);

    void updateData(List<MemberBean> members);

    void removeFamilySuc();

    void removeFamilyFail(String errorMsg, String errorCode);

    void leaveFamilyFail(String errorMsg, String errorCode);

    void updateFamilySuc();

    /**
     * Unlike the other failures here, this one passes only a message, with no error code.
     */
    void updateFamilyFail(String errorMsg);

    void updateMemberSuc(MemberBean memberBean);

    void inviteMemberSuc();

    void inviteCodeLimitError(String errorMsg);

    void getDefaultFamilySuc(FamilyBean familyBean);

    void updateFamilyCityInfo(LocationCityBean locationCityBean);
}
