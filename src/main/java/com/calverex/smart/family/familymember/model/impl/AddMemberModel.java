/*
 * Sends add-member and family-detail requests to FamilyManagerCoreKit use cases and reports each
 * outcome through BaseModel's resultSuccess or resultError. Each result is tagged with one of the
 * WHAT_ codes. addMember turns the selected rooms into ids and adds a custom role id when the
 * member has one, then builds a MemberWrapperBean for the request. requestFamilyName fetches the
 * home's details and passes on only the family name.
 */
package com.calverex.smart.family.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.bean.RoomAuthBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.familymember.model.IAddMemberModel;

import java.util.ArrayList;
import java.util.List;

public class AddMemberModel extends BaseModel implements IAddMemberModel {

    private static final String TAG = "AddMemberModel";
    /**
     * Result codes that tell the receiver which request finished and whether it succeeded.
     */
    public static final int WHAT_ADD_MEMBER_FAIL = 3;
    public static final int WHAT_ADD_MEMBER_SUC = 4;

    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 5;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 6;

    public AddMemberModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMember(MemberBean bean, List<RoomAuthBean> checkedRooms, List<String> checkedRuleIds) {
        // A null room list gives an empty id list instead of a null one.
        List<Long> roomIds = new ArrayList<>();
        if (checkedRooms != null) {
            for (RoomAuthBean mBean : checkedRooms) {
                roomIds.add(mBean.getRoomId());
            }
        }

        // Stays null for the manager and ordinary member roles, and for role -1 when no custom
        // role object is attached.
        Long customRoleId = null;
        // -1 marks a member with a custom role
        if (bean.getRole() == -1 && bean.getCustomRole() != null) {
            customRoleId = bean.getCustomRole().getRoleId();
        }

        // checkedRuleIds is passed on unchanged, so a null list reaches the builder as null.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(bean.getHomeId())
                .setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setHeadPic(bean.getHeadUrl())
                .setCountryCode(bean.getCountryCode())
                .setAccount(bean.getAccount())
                .setRole(bean.getRole())
                .setAuthSceneIds(checkedRuleIds)
                .setAuthRoomIds(roomIds)
                .setCustomRoleId(customRoleId)
                .build();

        // The request runs asynchronously; its result arrives in one of the callback methods,
        // which passes it on with the add-member codes.
        FamilyManagerCoreKit.getMemberUseCase().addMember(memberWrapperBean, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                resultSuccess(WHAT_ADD_MEMBER_SUC, memberBean);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, error);
            }
        });

    }

    @Override
    public void requestFamilyName(long homeId) {
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyDetail(homeId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> responseData) {
                // Only the family name is taken from the detail response and sent on with the
                // success code.
                resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, responseData.data.getFamilyName());
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, error);
            }
        });
    }
}
