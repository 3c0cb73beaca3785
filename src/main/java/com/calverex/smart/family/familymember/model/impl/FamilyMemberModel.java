/*
 * Bridges a family-member screen's requests to the member use case, a permission business object
 * and a whole-house service, and turns each asynchronous callback into a resultSuccess or
 * resultError call keyed by one of the WHAT_ codes declared here. Public methods start a request
 * and return at once, and the outcome arrives later through the callback. Member edits branch on
 * how the member joined: those with a positive invitation id go through updateMemberByInvitation,
 * and the rest go through a MemberWrapperBean. The permission business is built in the
 * constructor, the invitation use case is cached on first use, and onDestroy calls onDestroy on
 * whichever of the two exists.
 */
package com.calverex.smart.family.familymember.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.bean.FamilyPermissionBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberDeviceBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.business.FamilyPermissionBusiness;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.familymember.model.IFamilyMemberModel;
import com.calverex.smart.family.usecase.interf.IMemberUseCase;
import com.calverex.smart.family.utils.FamilyEventUtils;
import com.calverex.smart.home.adv.api.interf.IResponse;
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService;

import java.util.List;
import java.util.Map;

public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel {

    /**
     * Codes passed to resultSuccess and resultError so the receiver can tell which request
     * finished and how it ended. The direct path and the invitation path for a name or role change
     * share the same success and failure pair.
     */
    public static final int WHAT_MEMBERS                = 50;
    public static final int WHAT_REINVITE_MEMBER_SUC    = 48;
    public static final int WHAT_REINVITE_MEMBER_FAIL   = 96;
    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 11;
    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 21;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 14;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 24;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 12;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 22;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 13;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 23;
    public static final int WHAT_CANCEL_INVITE_SUC       = 192;
    public static final int WHAT_CANCEL_INVITE_FAIL      = 384;
    public static final int WHAT_MEMBERS_FAIL            = 51;
    /**
     * removeMember reports under these leave-family codes, whichever member id it is given.
     */
    public static final int WHAT_LEAVE_FAMILY_SUC        = 54;
    public static final int WHAT_LEAVE_FAMILY_FAIL       = 55;

    public static final int WHAT_GET_MEMBER_DEVICE_SUC       = 3;
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL      = 4;
    private static final String TAG                          = "FamilyMemberModel";
    public static final int WHAT_GET_HOME_PERMISSION_TYPE_SUCC = 17;
    public static final int WHAT_GET_HOME_PERMISSION_TYPE_FAIL = 18;
    public static final int WHAT_OPEN_HOME_PERMISSION_SUCC = 19;
    public static final int WHAT_OPEN_HOME_PERMISSION_FAIL = 20;
    public static final int WHAT_CLOSE_HOME_PERMISSION_SUCC = 5;
    public static final int WHAT_CLOSE_HOME_PERMISSION_FAIL = 6;
    public static final int WHAT_SYNC_HOME_CARD_SUCC = 7;
    public static final int WHAT_SYNC_HOME_CARD_FAIL = 8;

    /**
     * Only the two invitation update methods assign this field. The other methods fetch the use
     * case from FamilyManagerCoreKit on every call, so onDestroy reaches it only after an
     * invitation update has run.
     */
    private IMemberUseCase memberUseCase;

    /**
     * Created once in the constructor and used by the three permission methods. onDestroy passes
     * destruction on to it.
     */
    private FamilyPermissionBusiness familyPermissionBusiness;

    public FamilyMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyPermissionBusiness = new FamilyPermissionBusiness();
    }

    @Override
    public void onDestroy() {
        // memberUseCase stays null until an invitation update runs, hence the check.
        if(memberUseCase!=null){
            memberUseCase.onDestroy();
        }
        if(familyPermissionBusiness!=null){
            familyPermissionBusiness.onDestroy();
        }
    }

    @Override
    public void getMemberDeviceList(long relationId) {
        // The device map from the use case is passed on as is in the success payload.
        FamilyManagerCoreKit.getMemberUseCase().getMemberDeviceList(relationId, new IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>>() {
            @Override
            public void onSuccess(Map<String, List<MemberDeviceBean>> result) {
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMemberName(final MemberBean bean) {
        // Invited members are updated through the invitation endpoint, which takes the whole
        // MemberBean. The wrapper below is built only for direct members.
        if (isShareMember(bean)) {
            updateInvitationMemberName(bean);
            return;
        }

        // Role and admin flag are copied from the bean alongside the new nickname.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(bean.getMemberId())
                .setRole(bean.getRole())
                .setNickName(bean.getMemberName())
                .setAdmin(bean.isAdmin())
                .build();
        FamilyManagerCoreKit.getMemberUseCase().updateMemberName(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                // The payload is the nickname that was sent, taken from the wrapper, not a value
                // read back from the server.
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberWrapperBean.getNickName());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMsg);
            }
        });
    }


    @Override
    public void updateMemberIsAdmin(MemberBean bean) {
        if (isShareMember(bean)) {
            // A share member's admin change goes through the invitation role update, so its
            // outcome is reported with the ROLE codes rather than the ADMIN codes.
            updateInvitationMemberRole(bean);
            return;
        }

        // Unlike the role and avatar updates, no role is set here. The wrapper carries only id,
        // nickname and admin flag.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setAdmin(bean.isAdmin())
                .build();

        FamilyManagerCoreKit.getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                // The empty-string payload tells the receiver only that the change succeeded.
                resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, errorMsg);
            }
        });
    }

    private boolean isShareMember(MemberBean memberBean) {
        // A positive invitation id marks an invited member. Zero, a negative id or a null bean all
        // give false and take the direct path; for example, invitationId 0 gives false.
        return memberBean != null && memberBean.getInvitationId() > 0;
    }

    @Override
    public void updateMemberRole(final MemberBean bean) {
        if (isShareMember(bean)) {
            updateInvitationMemberRole(bean);
            return;
        }

        // customRoleId is sent together with the role value.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setRole(bean.getRole())
                .setCustomRoleId(bean.getCustomRoleId())
                .build();
        FamilyManagerCoreKit.getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                // The role comes from the caller's bean, which is final so that the callback can
                // read it later.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, bean.getRole());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateMemberAvatar(MemberBean bean) {
        // Unlike the other edits, there is no invitation branch here. Every member goes through
        // updateMember with name, avatar, admin, role and custom role fields.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setHeadPic(bean.getHeadUrl())
                .setAdmin(bean.isAdmin())
                .setRole(bean.getRole())
                .setCustomRoleId(bean.getCustomRoleId())
                .build();

        FamilyManagerCoreKit.getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void reInviteMember(long invitationId) {
        // On success the new InvitationMessageBean is passed on as the payload.
        FamilyManagerCoreKit.getMemberUseCase().reInviteMember(invitationId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
            @Override
            public void onSuccess(InvitationMessageBean result) {
                resultSuccess(WHAT_REINVITE_MEMBER_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REINVITE_MEMBER_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void cancelInvite(long invitationId) {
        FamilyManagerCoreKit.getMemberUseCase().cancelInviteMember(invitationId, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_CANCEL_INVITE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_CANCEL_INVITE_SUC, "");
            }
        });
    }

    @Override
    public void updateInvitationMemberName(final MemberBean member) {
        // The use case is fetched lazily and kept in the field, which is what later lets onDestroy
        // release it.
        if (memberUseCase == null) {
            memberUseCase = FamilyManagerCoreKit.getMemberUseCase();
        }

        // The invitation id is passed separately and the bean supplies the edited fields. The
        // Boolean result is not inspected, so any success reply is reported as done.
        memberUseCase.updateMemberByInvitation(member.getInvitationId(), member, new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, member.getMemberName());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateInvitationMemberRole(final MemberBean bean) {
        if (memberUseCase == null) {
            memberUseCase = FamilyManagerCoreKit.getMemberUseCase();
        }

        memberUseCase.updateMemberByInvitation(bean.getInvitationId(), bean, new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, bean.getRole());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void removeMember(final long familyId, final long memberId) {
        // Both ids are final so the callbacks can use memberId in the event.
        FamilyManagerCoreKit.getMemberUseCase().removeMember(familyId, memberId, new IFamilyMemberResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Each outcome is reported through resultError or resultSuccess first.
                        // Then a remove-member event is broadcast flagged false or true, so
                        // listeners outside this model hear of failures as well.
                        resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
                        FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
                    }

                    @Override
                    public void onSuccess() {
                        // The payload is null, so only the code carries meaning.
                        resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                        FamilyEventUtils.sendRemoveMemberEvent(true, memberId);
                    }
                });
    }

    @Override
    public void getFamilyPermissionType(long homeId) {
        familyPermissionBusiness.getFamilyPermissionType(homeId, new Business.ResultListener<FamilyPermissionBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FamilyPermissionBean bizResult, String apiName) {
                resultError(WHAT_GET_HOME_PERMISSION_TYPE_FAIL, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FamilyPermissionBean bizResult, String apiName) {
                resultSuccess(WHAT_GET_HOME_PERMISSION_TYPE_SUCC, bizResult);
            }
        });
    }

    @Override
    public void openFamilyPermission(long homeId, String pwd) {
        familyPermissionBusiness.verifyFamilyPermission(homeId, pwd, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(WHAT_OPEN_HOME_PERMISSION_FAIL, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A success reply that carries false is turned into the open-failure code with
                // empty error strings.
                if(bizResult){
                    resultSuccess(WHAT_OPEN_HOME_PERMISSION_SUCC, bizResult);
                }else{
                    resultError(WHAT_OPEN_HOME_PERMISSION_FAIL, "", "");
                }
            }
        });
    }

    @Override
    public void closeFamilyPermission(long homeId) {
        familyPermissionBusiness.closeFamilyPermission(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(WHAT_CLOSE_HOME_PERMISSION_FAIL, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A null or false result counts as failure and is reported with an empty code and
                // message.
                if(bizResult != null && bizResult){
                    resultSuccess(WHAT_CLOSE_HOME_PERMISSION_SUCC, bizResult);
                }else{
                    resultError(WHAT_CLOSE_HOME_PERMISSION_FAIL, "", "");
                }
            }
        });
    }

    @Override
    public void syncDiyHomeCard(String homeId, String uid, String memberId) {
        // The service is looked up by interface name on each call.
        AbsWholeHouseService mWholeHouseService = (AbsWholeHouseService) MicroContext.getServiceManager().findServiceByInterface(AbsWholeHouseService.class.getName());
        // If no service is registered, nothing is reported, so the receiver gets neither sync
        // code.
        if (mWholeHouseService != null) {
            mWholeHouseService.getCloudRepo().syncDiyHomeCard(homeId, uid, memberId, new IResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A false result from the cloud is mapped to the failure code with empty
                    // strings.
                    if(result){
                        resultSuccess(WHAT_SYNC_HOME_CARD_SUCC, true);
                    }else{
                        resultError(WHAT_SYNC_HOME_CARD_FAIL, "", "");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_SYNC_HOME_CARD_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

}
