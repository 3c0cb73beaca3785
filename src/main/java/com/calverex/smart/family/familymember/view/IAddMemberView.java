/*
 * Adds the add-member steps to IRightSettingView: picking a country, loading start and finish,
 * success with the added MemberBean, and failure with message and code.
 */
package com.calverex.smart.family.familymember.view;

import com.calverex.smart.family.bean.MemberBean;

/**
 * The add-member page as its presenter drives it.
 */
public interface IAddMemberView extends IRightSettingView {
    void setCountry(String countryName, String countryCode, boolean addCodeUrl);

    void onPickRoleViewAlpha(float alpha);

    void addMemberFail(String msg, String code);

    void loadStart();

    void loadFinish();

    void addMemberSuc(MemberBean memberBean);

    void onGetFamilyName(String familyName);

    void updateAccount(String usernumber);
}
