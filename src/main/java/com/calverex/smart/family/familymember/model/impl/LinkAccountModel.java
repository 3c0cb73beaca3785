/*
 * Links an account to a family member entry, loads a family's name, and finds the signed-in user's
 * own member record in a family. Each result goes out through resultSuccess or resultError with
 * the WHAT_ codes declared here. Each method hands its request to a use case from
 * FamilyManagerCoreKit and returns, and results arrive in callbacks. The model keeps no state of
 * its own, so onDestroy has nothing to release.
 */
package com.calverex.smart.family.familymember.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.bean.RoomAuthBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.familymember.model.ILinkAccountModel;
import com.calverex.smart.family.utils.FamilyEventUtils;
import com.calverex.smart.interior.api.IThingUserPlugin;

import java.util.ArrayList;
import java.util.List;

public class LinkAccountModel extends BaseModel implements ILinkAccountModel {

    /**
     * These codes cover the three requests. The editor-info lookup has no failure code because its
     * errors are only logged.
     */
    public static final int WHAT_LINK_ACCOUNT_SUC               = 1;
    public static final int WHAT_LINK_ACCOUNT_FAIL              = 0;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC        = 2;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL       = 3;
    public static final int WHAT_REQUEST_EDITOR_INFO_SUC        = 4;
    private static final String TAG                              = "LinkAccountModel";

    public LinkAccountModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void linkAccount(final Long familyId,final long memberId, String code,final String account,int role, Long customRoleId, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        // Room beans are reduced to their ids. A null selection yields an empty list, not null.
        List<Long> roomIds = new ArrayList<>();
        if (selectedRooms != null) {
            for (RoomAuthBean roomAuthBean : selectedRooms) {
                roomIds.add(roomAuthBean.getRoomId());
            }
        }
        // The wrapper carries the target home and member, the account to link with its country
        // code, and the chosen role, custom role, room ids and scene ids.
        MemberWrapperBean addMemberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(familyId)
                .setMemberId(memberId)
                .setCountryCode(code)
                .setAccount(account)
                .setRole(role)
                .setAuthSceneIds(selectedRuleIds)
                .setAuthRoomIds(roomIds)
                .setCustomRoleId(customRoleId)
                .build();
        FamilyManagerCoreKit.getMemberUseCase().addMemberAccount(addMemberWrapperBean, new IFamilyMemberDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        resultSuccess(WHAT_LINK_ACCOUNT_SUC,result);
                        // After reporting, an associate-member event is sent with member id,
                        // country code, account and role read back from the wrapper.
                        FamilyEventUtils.sendAssociateMemberEvent(addMemberWrapperBean.getMemberId(), addMemberWrapperBean.getCountryCode(), addMemberWrapperBean.getAccount(), addMemberWrapperBean.getRole());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_LINK_ACCOUNT_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void requestFamilyName(long familyId) {
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyDetail(familyId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Only the family name is passed on, and the rest of the family detail is dropped.
                resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC,result.data.getFamilyName());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REQUEST_FAMILY_NAME_FAIL,errorCode,errorMessage);
            }
        });
    }

    @Override
    public void queryEditorInfo(Long familyId) {
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyMemberList(familyId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                // The current user's uid is compared with each member's uid. The first match is
                // reported and the callback returns.
                IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
                User user = userPlugin.getUserInstance().getUser();
                // With no signed-in user the uid is null, and TextUtils.equals then matches only a
                // member whose uid is also null.
                String uid = user != null ? user.getUid() : null;
                List<MemberBean> members = result.data;
                for (MemberBean memberBean : members) {
                    if(!TextUtils.equals(uid, memberBean.getUid())) continue;
                    resultSuccess(WHAT_REQUEST_EDITOR_INFO_SUC,memberBean);
                    // If no member matches, the callback ends without sending any code.
                    return;
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures are only logged, and no resultError is sent.
                L.e(TAG,"query family member list error " + errorCode + " " + errorMessage);
            }
        });
    }
}
