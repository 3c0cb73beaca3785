/*
 * Answers family invitations through the home plugin and reports each outcome with one of its WHAT
 * codes. Answering by home picks the code from both the choice and the result, four cases in all.
 * Answering by shared code has one success code and one failure code.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.main.model.IFamilyInvitationModel;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Answers an invitation to a family: by the home it is for, or by the code that was shared. The
 * errors of answering by home arrive as text in the result's obj.
 */
public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {

    /**
     * The sign of a code does not mark failure: WHAT_REJECT_SUC is negative and WHAT_REJECT_FAIL
     * is positive.
     */
    public static final int WHAT_REQUEST_FAIL = -111;
    public static final int WHAT_ACCEPT_SUC = 100;
    public static final int WHAT_ACCEPT_FAIL = -100;
    public static final int WHAT_REJECT_SUC = -102;
    public static final int WHAT_REJECT_FAIL = 102;

    /**
     * Looked up once, when the model is made.
     */
    private final IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    public FamilyInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void processInvitation(long homeId, boolean accept) {
        homePlugin.getMemberInstance().processInvitation(homeId, accept, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Example: a failed reject goes out as WHAT_REJECT_FAIL with the error message,
                // and the code from the callback is dropped.
                resultSuccess(accept ? WHAT_ACCEPT_FAIL : WHAT_REJECT_FAIL, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(accept ? WHAT_ACCEPT_SUC : WHAT_REJECT_SUC, null);
            }
        });
    }

    @Override
    public void processInvitationByShareCode(String code) {
        homePlugin.getHomeManagerInstance().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_REQUEST_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                // Joining by code reuses WHAT_ACCEPT_SUC, so a receiver handles it the same way as
                // accepting by home.
                resultSuccess(WHAT_ACCEPT_SUC, null);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
