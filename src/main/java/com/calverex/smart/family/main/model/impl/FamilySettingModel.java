/*
 * Backs the family settings screen as an MVP model. Each method starts one request against the
 * family use case, the family microservice or the member use case. Its outcome is posted later
 * through the inherited resultSuccess or resultError, tagged with one of the WHAT codes below. The
 * two collaborators are resolved once in the constructor and shared by every method, and either
 * may be null. Guarded methods then return without posting, so the caller gets no reply at all.
 * getDefaultFamilyBean and getFamilyBean instead return their bean directly, and onDestroy
 * releases the shared use case.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.LocationCityBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.main.model.IFamilySettingModel;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.utils.ProgressUtil;

import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {
    /**
     * Message codes posted with results, mostly in success/failure pairs so a receiver can switch
     * on the code alone. They are distinct within this class but repeat in the other models here
     * (1 also appears in MapModel and RoomManageModel), so a code means something only together
     * with the model that sent it.
     */
    public static final int WHAT_ROOM_COUNT = 1;
    public static final int WHAT_MEMBERS = 2;
    public static final int WHAT_MEMBERS_FAIL = 3;
    public static final int WHAT_REMOVE_FAMILY_SUC = 4;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 5;
    public static final int WHAT_LEAVE_FAMILY_SUC = 6;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 7;
    public static final int WHAT_UPDATE_FAMILY_SUC = 8;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 9;

    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;

    public static final int WHAT_GET_DEFAULT_FAMILY_SUC = 18;
    public static final int WHAT_GET_DEFAULT_FAMILY_FAIL = 19;

    public static final int WHAT_GET_FAMILY_CITY_MSG_FAIL = 20;
    public static final int WHAT_GET_FAMILY_CITY_MSG_SUCCESS = 21;

    public static final int WHAT_GET_FAMILY_ROOM_DATA = 22;

    public static final int WHAT_GET_INVITE_MSG_SUC = 34;
    public static final int WHAT_GET_INVITE_MSG_FAIL = 68;

    /**
     * Resolved once at construction and may be null; guarded methods then return silently.
     */
    private final IFamilyUseCase familyUseCase;
    /**
     * Used by removeFamily and leaveFamily; may be null, in which case those two calls do nothing
     * and post nothing.
     */
    private final AbsFamilyService familyService;

    public FamilySettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        this.familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
        familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    private static final String TAG = FamilySettingModel.class.getSimpleName();

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getRoomCount() {
        // Posts the fixed value 6 straight away without any request, through the same handler path
        // as the asynchronous methods.
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getMembers(long homeId) {
        if (familyUseCase == null) {
            return;
        }
        // Two chained requests: the member list first, then the pending invitations for the same
        // home, merged into one list. Only a failure of the first request reports
        // WHAT_MEMBERS_FAIL.
        familyUseCase.getFamilyMemberList(
                homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {

                    @Override
                    public void onSuccess(BizResponseData<List<MemberBean>> members) {
                        familyUseCase.getInvitationMemberList(homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
                            @Override
                            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                                // Appends invitees to the members' own list in place, so the
                                // posted list holds members first and invitees after. For example,
                                // 3 members and 2 invitations give 5 entries.
                                members.data.addAll(result.data);
                                resultSuccess(WHAT_MEMBERS, members.data);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // A failed invitation lookup is not treated as an error;
                                // WHAT_MEMBERS is still posted with the members alone.
                                resultSuccess(WHAT_MEMBERS, members.data);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_MEMBERS_FAIL, errorCode, errorMessage);
                    }
                });
    }


    @Override
    public void removeFamily(long homeId) {
        if (familyService == null) {
            return;
        }
        L.d(TAG, "removeFamily is called homeId=" + homeId);
        // Success carries a null payload; the receiver only learns that the home was dismissed.
        familyService.dismissHome(homeId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }
        });
    }


    @Override
    public void leaveFamily(long homeId, long memberId) {
        if (familyService == null) {
            return;
        }
        L.d(TAG, "leaveFamily is called homeId=" + homeId + " memberId=" + memberId);
        familyService.leaveHome(homeId, memberId, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The result is posted before the leave event is sent, so the screen hears of
                // success first. The business service is looked up on every success, and the event
                // is skipped when none is registered.
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                AbsFamilyBusinessService familyBusinessService = MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (familyBusinessService != null) {
                    familyBusinessService.sendLeaveFamilyEvent(homeId);
                }
            }
        });
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Looks the service up again rather than using the field, then reads the current home id
        // from it. Returns null when either the use case or the service is missing.
        AbsFamilyService familyService = MicroServiceManager
                .getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyUseCase != null && familyService != null) {
            return familyUseCase.getDefaultFamilyBean(familyService.getCurrentHomeId());
        }
        return null;
    }

    @Override
    public FamilyBean getFamilyBean(long id) {
        // Same use-case lookup as getDefaultFamilyBean, but for the given home id instead of the
        // current one; null when the use case is missing.
        return familyUseCase == null ? null : familyUseCase.getDefaultFamilyBean(id);
    }

    @Override
    public void updateFamilyName(FamilyBean familybean) {
        if (familyUseCase == null) {
            return;
        }
        // Copies name, longitude, latitude and address from the bean into the request and leaves
        // the fifth argument null. The request takes longitude before latitude.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familybean.getFamilyName(),
                familybean.getLon(), familybean.getLat(), familybean.getAddress(), null);
        familyUseCase.updateFamily(familybean.getHomeId(), requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Posts a fresh placeholder Object rather than the returned bean, so a receiver
                // needing the updated family must read it again.
                resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMemberBean(MemberBean memberBean) {
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        // Only member id, admin flag and role go into the update; no other field of the bean is
        // sent.
        MemberWrapperBean memberWrapperBean = builder.setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        FamilyManagerCoreKit.getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                // Echoes the caller's bean back on success, so the receiver gets the values it
                // asked for rather than a server copy.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getInviteMessage(long homeId, int role, Long customRoleId) {
        // customRoleId is a boxed Long and is passed through as given, null included.
        FamilyManagerCoreKit.getMemberUseCase().getInvitationMessage(
                homeId,
                role,
                customRoleId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
                    @Override
                    public void onSuccess(InvitationMessageBean result) {
                        resultSuccess(WHAT_GET_INVITE_MSG_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_GET_INVITE_MSG_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void getCityByLatLon(double longitude, double latitude) {
        if (familyUseCase == null) {
            return;
        }
        // Arguments go longitude first, then latitude, matching this method's own parameter order.
        familyUseCase.getCityByLatLon(longitude, latitude, new IFamilyDataCallback<LocationCityBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_FAMILY_CITY_MSG_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(LocationCityBean result) {
                resultSuccess(WHAT_GET_FAMILY_CITY_MSG_SUCCESS, result);
            }
        });
    }

    @Override
    public void getFamilyBeanWithRoom(long homeId, FamilyBean familyBean) {
        if (familyUseCase == null) {
            return;
        }
        familyUseCase
                .getFamilyDetail(homeId, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        // Merges rooms and the manager-power flag into the caller's bean and posts
                        // that same instance. Every other field the caller already holds stays as
                        // it was.
                        familyBean.setRooms(result.data.getRooms());
                        familyBean.setFamilyManagerPower(result.data.isFamilyManagerPower());
                        resultSuccess(WHAT_GET_FAMILY_ROOM_DATA, familyBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure nothing is posted; the only effect is hiding the progress
                        // indicator.
                        ProgressUtil.hideLoading();
                    }
                });
    }

    @Override
    public void transferOwner(long id, MemberBean memberBean) {
        familyUseCase.transferOwner(id, memberBean.getMemberId(), new IFamilyDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Reuses the role-update codes, so a receiver cannot tell an ownership transfer
                // from a role change by the code alone. The payload is the caller's member bean.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }
        });
    }
}
