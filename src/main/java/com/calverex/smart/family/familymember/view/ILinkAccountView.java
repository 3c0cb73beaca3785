package com.calverex.smart.family.familymember.view;

import com.calverex.smart.family.bean.MemberBean;

/**
 * The page that links an account to a member, as its presenter drives it.
 */
public interface ILinkAccountView extends IRightSettingView {
    void setCountry(String mCountryName, String mCountryCode, boolean isInit);

    void linkAccountFail(String error, String errorCode);

    void loadStart();

    void loadFinish();

    void linkAccountSuc(String account);

    void onGetFamilyName(String familyName);

    void onGetEditorInfo(MemberBean memberBean);

    void updateAvailableScene(int count);

    void updateAvailableRoom(int count);
}
