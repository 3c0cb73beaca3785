/*
 * Handles family members and invitations on top of the SDK's member instance, converting replies
 * into the pages' beans. toMemberBean is the one conversion from an SDK member; FamilyUseCase uses
 * it too. A member's role comes from the wrapper's explicit role, or failing that from its admin
 * flag. addMemberAccount chains three requests in order: look up the old member, add the member
 * under the new account, then remove the old entry. getMemberDeviceList builds its map from the
 * home detail, with devices grouped under their room's name.
 */
package com.calverex.smart.family.usecase;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.family.bean.InvitationMessageBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.MemberDeviceBean;
import com.calverex.smart.family.bean.MemberWrapperBean;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.usecase.interf.IMemberUseCase;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Members and invitations over the SDK's home plugin.
 */
public class MemberUseCase implements IMemberUseCase {

    /**
     * One plugin service per use case, shared by every request below.
     */
    private final IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    /**
     * The home id comes from the caller, since it is stamped onto the bean here. Nick name becomes
     * memberName and head picture becomes headUrl; the other fields keep their names.
     */
    static MemberBean toMemberBean(long homeId, com.calverex.smart.home.sdk.bean.MemberBean m) {
        MemberBean bean = new MemberBean();
        bean.setHomeId(homeId);
        bean.setMemberId(m.getMemberId());
        bean.setUid(m.getUid());
        bean.setMemberName(m.getNickName());
        bean.setHeadUrl(m.getHeadPic());
        bean.setAccount(m.getAccount());
        bean.setCountryCode(m.getCountryCode());
        bean.setRole(m.getRole());
        bean.setAdmin(m.isAdmin());
        bean.setMemberStatus(m.getMemberStatus());
        bean.setInvitationId(m.getInvitationId());
        return bean;
    }

    /**
     * Adapts the SDK's value-less result to the page callback, forwarding success and errors one
     * to one.
     */
    private IResultCallback resultCallback(IFamilyMemberResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }

    /**
     * An explicit role wins; otherwise an admin flag of TRUE gives 1, and FALSE or null gives 0.
     * For example, role null with admin TRUE gives 1, and role 2 with admin TRUE gives 2.
     * Boolean.TRUE.equals avoids unboxing a null flag.
     */
    private static int role(MemberWrapperBean wrapper) {
        return wrapper.getRole() != null ? wrapper.getRole() : Boolean.TRUE.equals(wrapper.getAdmin()) ? 1 : 0;
    }

    @Override
    public void addMember(MemberWrapperBean wrapper, IFamilyMemberDataCallback<MemberBean> callback) {
        // A null home id becomes 0 instead of failing on unboxing.
        long homeId = wrapper.getHomeId() == null ? 0 : wrapper.getHomeId();
        // The role comes from role(wrapper), so a wrapper with neither role nor admin adds the
        // member with role 0. The reply is converted with this same homeId.
        homePlugin.getMemberInstance().addMember(homeId, wrapper.getNickName(), wrapper.getCountryCode(),
                wrapper.getAccount(), role(wrapper), new IThingResultCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean result) {
                        callback.onSuccess(toMemberBean(homeId, result));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * A member without an account gets one linked: the member is invited again under that
     * account with the same name and role, and the old entry goes.
     */
    @Override
    public void addMemberAccount(MemberWrapperBean wrapper, IFamilyMemberDataCallback<String> callback) {
        // A null home id becomes 0, as in addMember.
        long homeId = wrapper.getHomeId() == null ? 0 : wrapper.getHomeId();
        // A null member id becomes 0. The lookup fails with MEMBER_NOT_EXIST when no member of the
        // home has that id.
        getMemberInfo(homeId, wrapper.getMemberId() == null ? 0 : wrapper.getMemberId(), new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean old) {
                // The name comes from the old entry, while country code and account come from the
                // wrapper. The old role is kept only when the wrapper has neither role nor admin.
                // For example, role null with admin FALSE gives 0, not the old role.
                homePlugin.getMemberInstance().addMember(homeId, old.getMemberName(), wrapper.getCountryCode(),
                        wrapper.getAccount(), wrapper.getRole() == null && wrapper.getAdmin() == null ? old.getRole() : role(wrapper),
                        new IThingResultCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
                            @Override
                            public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean result) {
                                // Removal runs only after the new member was added, so a failed
                                // add leaves the old entry in place. If the removal fails, the
                                // caller gets that error while the new member already exists.
                                homePlugin.getMemberInstance().removeMember(old.getMemberId(), new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        callback.onError(code, error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Answers the account the wrapper supplied, not a value
                                        // from the SDK reply.
                                        callback.onSuccess(wrapper.getAccount());
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                callback.onError(errorCode, errorMessage);
                            }
                        });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMember(MemberWrapperBean wrapper, IFamilyMemberResultCallback callback) {
        // Same precedence as role(), except that with neither role nor admin set this passes null
        // rather than 0; admin FALSE gives 0.
        Integer role = wrapper.getRole() != null ? wrapper.getRole()
                : wrapper.getAdmin() != null ? (wrapper.getAdmin() ? 1 : 0) : null;
        homePlugin.getMemberInstance().updateMember(wrapper.getMemberId(), wrapper.getNickName(), role,
                wrapper.getHeadPic(), resultCallback(callback));
    }

    @Override
    public void updateMemberName(MemberWrapperBean wrapper, IFamilyMemberResultCallback callback) {
        // Only the name is sent; role and head picture go as null.
        homePlugin.getMemberInstance().updateMember(wrapper.getMemberId(), wrapper.getNickName(), null, null,
                resultCallback(callback));
    }

    @Override
    public void removeMember(long homeId, long memberId, IFamilyMemberResultCallback callback) {
        // Only the member id reaches the SDK.
        homePlugin.getMemberInstance().removeMember(memberId, resultCallback(callback));
    }

    @Override
    public void getMemberInfo(long homeId, long memberId, IFamilyMemberDataCallback<MemberBean> callback) {
        // Fetches the home's whole member list and scans it; the first member with a matching id
        // is the answer.
        homePlugin.getMemberInstance().queryMemberList(homeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberBeans) {
                for (com.calverex.smart.home.sdk.bean.MemberBean m : memberBeans) {
                    if (m.getMemberId() == memberId) {
                        callback.onSuccess(toMemberBean(homeId, m));
                        return;
                    }
                }
                // Reached when no id matched, which includes an empty member list.
                callback.onError("MEMBER_NOT_EXIST", "The member does not exist");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /** Every device of the home a member may use, by the name of the room it stands in. */
    @Override
    public void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<java.util.Map<String, List<MemberDeviceBean>>> callback) {
        // relationId is used as the home id for the detail request.
        homePlugin.newHomeInstance(relationId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                HashMap<String, List<MemberDeviceBean>> map = new HashMap<>();
                // Each device scans every room of the home, so the cost is devices times rooms.
                // When several rooms match, the last match's name is kept. A device with no
                // matching room is filed under the empty-string key.
                for (DeviceBean d : bean.getDeviceList()) {
                    String roomName = "";
                    for (RoomBean r : bean.getRooms()) {
                        if (r.getRoomId() == d.getRoomId()) roomName = r.getName();
                    }
                    MemberDeviceBean m = new MemberDeviceBean();
                    m.devId = d.getDevId();
                    m.deviceName = d.getName();
                    m.icon = d.getIconUrl();
                    m.room = roomName;
                    // Devices keep their SDK order within a room. HashMap keeps no order among the
                    // room keys.
                    map.computeIfAbsent(roomName, k -> new ArrayList<>()).add(m);
                }
                // A home with no devices answers an empty map.
                callback.onSuccess(map);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Shared by getInvitationMessage and reInviteMember; it copies the invitation id and code from
     * the SDK reply into the page bean.
     */
    private IThingResultCallback<InviteMessageBean> messageCallback(IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        return new IThingResultCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                InvitationMessageBean bean = new InvitationMessageBean();
                bean.setInvitationId(result.getInvitationId());
                bean.setInvitationCode(result.getInvitationCode());
                bean.setInvitationMsgContent(result.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
    }

    @Override
    public void getInvitationMessage(long homeId, int role, Long customRoleId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // The role goes to the SDK as given.
        homePlugin.getMemberInstance().getInvitationMessage(homeId, role, messageCallback(callback));
    }

    @Override
    public void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        homePlugin.getMemberInstance().reInviteMember(invitationId, messageCallback(callback));
    }

    @Override
    public void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback) {
        homePlugin.getMemberInstance().cancelInvitation(invitationId, resultCallback(callback));
    }

    @Override
    public void updateMemberByInvitation(long invitationId, MemberBean member, IFamilyMemberDataCallback<Boolean> callback) {
        // The new name and role are read from the member bean; success answers true.
        homePlugin.getMemberInstance().updateInvitation(invitationId, member.getMemberName(), member.getRole(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void getInvitationFamilyInfo(String code, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback) {
        // The SDK's bean is handed over unconverted.
        homePlugin.getMemberInstance().getInvitationFamilyInfo(code, new IThingResultCallback<InviteFamilyInfoBean>() {
            @Override
            public void onSuccess(InviteFamilyInfoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // the SDK's requests hold nothing to release; callers may go on using the use case
    }
}
