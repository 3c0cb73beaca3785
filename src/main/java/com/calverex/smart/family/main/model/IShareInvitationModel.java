package com.calverex.smart.family.main.model;



/**
 * The family an invitation code leads to.
 */
public interface IShareInvitationModel {
    void onDestroy();

    void getInvitationFamilyInfo(String code);
}
