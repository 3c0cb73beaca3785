/*
 * Defines the member and invitation operations the family pages call. Writes about a member take a
 * MemberWrapperBean, whose optional fields decide what is sent. Answers carrying a value arrive
 * through IFamilyMemberDataCallback, and plain outcomes through IFamilyMemberResultCallback.
 * onDestroy comes from BaseUseCase.
 */
package com.calverex.smart.family.usecase.interf

import com.calverex.sdk.home.bean.InviteFamilyInfoBean
import com.calverex.smart.family.bean.InvitationMessageBean
import com.calverex.smart.family.bean.MemberBean
import com.calverex.smart.family.bean.MemberDeviceBean
import com.calverex.smart.family.bean.MemberWrapperBean
import com.calverex.smart.family.callback.IFamilyMemberDataCallback
import com.calverex.smart.family.callback.IFamilyMemberResultCallback

/**
 * The members of a family and the invitations to it.
 */
@JvmSuppressWildcards
interface IMemberUseCase : BaseUseCase {

    /**
     * Answers the member as the family now holds it.
     */
    fun addMember(wrapper: MemberWrapperBean, callback: IFamilyMemberDataCallback<MemberBean>)

    /** Links an account to a member who has none yet; answers the account. */
    fun addMemberAccount(wrapper: MemberWrapperBean, callback: IFamilyMemberDataCallback<String>)

    /**
     * Sends name, head picture and a role taken from the wrapper's role or admin flag.
     */
    fun updateMember(wrapper: MemberWrapperBean, callback: IFamilyMemberResultCallback)

    /**
     * Changes only the member's name.
     */
    fun updateMemberName(wrapper: MemberWrapperBean, callback: IFamilyMemberResultCallback)

    fun removeMember(homeId: Long, memberId: Long, callback: IFamilyMemberResultCallback)

    /**
     * Fails when the home has no member with that id.
     */
    fun getMemberInfo(homeId: Long, memberId: Long, callback: IFamilyMemberDataCallback<MemberBean>)

    /** The devices the member may use, by room name. */
    fun getMemberDeviceList(relationId: Long, callback: IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>>)

    /**
     * Answers an invitation message carrying its id and code.
     */
    fun getInvitationMessage(homeId: Long, role: Int, customRoleId: Long?, callback: IFamilyMemberDataCallback<InvitationMessageBean>)

    /**
     * Sends an existing invitation again, by its id.
     */
    fun reInviteMember(invitationId: Long, callback: IFamilyMemberDataCallback<InvitationMessageBean>)

    fun cancelInviteMember(invitationId: Long, callback: IFamilyMemberResultCallback)

    /**
     * Changes the invited person's name and role; answers true on success.
     */
    fun updateMemberByInvitation(invitationId: Long, member: MemberBean, callback: IFamilyMemberDataCallback<Boolean>)

    /**
     * Looks up the family behind an invitation code.
     */
    fun getInvitationFamilyInfo(code: String, callback: IFamilyMemberDataCallback<InviteFamilyInfoBean>)
}
