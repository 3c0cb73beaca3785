package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;

/**
 * The page for a user without family, as its presenter drives it.
 */
public interface INoFamilyView {
    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    void showInvitationDialog(FamilyBean familyBean);
}
