package com.calverex.smart.family.main.model;

/**
 * Answers an invitation to a family.
 */
public interface IFamilyInvitationModel {
    void processInvitation(long homeId, boolean accept);

    void processInvitationByShareCode(String code);

    void onDestroy();
}
