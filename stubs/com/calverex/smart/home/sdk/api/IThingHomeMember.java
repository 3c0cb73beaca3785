// Stand-in for the home SDK's member calls: members, invitations by code, owner transfer.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.InviteMessageBean;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;

public interface IThingHomeMember {
    void removeMember(long memberId, IResultCallback callback);

    void processInvitation(long homeId, boolean accept, IResultCallback callback);

    /** The members of a home: joined ones and those invited by account who have not answered. */
    void queryMemberList(long homeId, IThingGetMemberListCallback callback);

    /** Adds a member: with an account (country code and e-mail or phone) it is invited, without one it joins at once. */
    void addMember(long homeId, String nickName, String countryCode, String account, int role, IThingResultCallback<MemberBean> callback);

    /** Changes a member's name, role or picture; a null value keeps what stands. */
    void updateMember(long memberId, String nickName, Integer role, String headPic, IResultCallback callback);

    void transferOwner(long homeId, long memberId, IResultCallback callback);

    /** A new invitation code to the home, for the role given. */
    void getInvitationMessage(long homeId, int role, IThingResultCallback<InviteMessageBean> callback);

    /** A new code for an open invitation. */
    void reInviteMember(long invitationId, IThingResultCallback<InviteMessageBean> callback);

    void cancelInvitation(long invitationId, IResultCallback callback);

    /** The home's open invitations by code, as members with their invitation id. */
    void queryInvitationList(long homeId, IThingGetMemberListCallback callback);

    void updateInvitation(long invitationId, String name, int role, IResultCallback callback);

    void getInvitationFamilyInfo(String code, IThingResultCallback<InviteFamilyInfoBean> callback);
}
