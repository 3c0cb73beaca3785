/*
 * Looks up the family behind an invitation code through the member use case and posts the returned
 * InviteFamilyInfoBean under GET_SHARE_FAMILY_INFO_SUC.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.main.model.IShareInvitationModel;

public class ShareInvitationModel extends BaseModel implements IShareInvitationModel {
    public static final int GET_SHARE_FAMILY_INFO_SUC = 0x111;

    public ShareInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    /**
     * Nothing to release here, since this model keeps no use case in a field.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void getInvitationFamilyInfo(String code) {
        // The member use case is fetched from the core kit on each call; only a successful lookup
        // posts a result.
        FamilyManagerCoreKit.getMemberUseCase().getInvitationFamilyInfo(code, new IFamilyMemberDataCallback<InviteFamilyInfoBean>() {
            @Override
            public void onSuccess(InviteFamilyInfoBean result) {
                resultSuccess(GET_SHARE_FAMILY_INFO_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
}
