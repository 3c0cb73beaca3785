/*
 * Posts family-member change notifications onto the SDK event bus. Each method packs its arguments
 * into a Bundle whose "action" string names the event, wraps it in a GeneralEventModel and posts
 * it. Subscribers tell the events apart by that action value and read the other keys by name, so
 * these key strings form the contract with them.
 */
package com.calverex.smart.family.utils;

import android.os.Bundle;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panel.base.event.GeneralEventModel;

/**
 * 业务发送的事件工具类
 */
public final class FamilyEventUtils {

    /**
     * 新增成员事件
     *
     * @param homeId   家庭id
     * @param role     角色
     * @param memberId 成员id
     */
    public static void sendAddMemberEvent(long homeId, String nickName, int role, long memberId, String headPic, String account) {
        Bundle bundle = new Bundle();
        // nickName, headPic and account are forwarded as given, under keys of the same names, even
        // though the javadoc above leaves them out.
        bundle.putString("action", "addMember");
        bundle.putLong("homeId", homeId);
        bundle.putLong("memberId", memberId);
        bundle.putString("nickName", nickName);
        bundle.putInt("role", role);
        bundle.putString("headPic", headPic);
        bundle.putString("account", account);
        // Posting is fire-and-forget, and nothing is returned to the caller.
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * 关联成员事件
     *
     * @param memberId    成员id
     * @param countryCode 国家码
     * @param userAccount 用户账号
     * @param role        储存的角色信息
     */
    public static void sendAssociateMemberEvent(long memberId, String countryCode, String userAccount, int role) {
        Bundle bundle = new Bundle();
        // Carries no homeId, unlike the add-member event.
        bundle.putString("action", "associateMember");
        bundle.putLong("memberId", memberId);
        bundle.putString("countryCode", countryCode);
        bundle.putString("userAccount", userAccount);
        bundle.putInt("role", role);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * 删除成员事件
     *
     * @param success  是否成功
     * @param memberId 成员id
     */
    public static void sendRemoveMemberEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "removeMember");
        // success is decided by the caller; this method only forwards it.
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * 修改角色事件
     *
     * @param success  是否成功
     * @param memberId 成员id
     */
    public static void sendResetMemberRoleEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        // The resetMemberRole and resetMemberName events carry the same two keys as removeMember,
        // so only the action string tells them apart.
        bundle.putString("action", "resetMemberRole");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * 修改成员名字事件
     *
     * @param success  是否成功
     * @param memberId 成员id
     */
    public static void sendResetMemberNameEvent(boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberName");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }
}
