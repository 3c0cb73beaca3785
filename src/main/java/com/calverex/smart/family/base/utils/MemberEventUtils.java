/*
 * Posts member-related notices on the SDK event bus, each as a GeneralEventModel that wraps a
 * Bundle. The "action" key names the event: adding a member, renaming a member, changing a
 * member's role, or leaving family settings. Receivers tell events apart by that action string and
 * read the other keys, so the key names and value types here must match what subscribers expect.
 */
package com.calverex.smart.family.base.utils;

import android.os.Bundle;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panel.base.event.GeneralEventModel;

public class MemberEventUtils {

    /**
     * Carries the new member's home, id, role and profile strings. Any of the strings may be null,
     * because Bundle stores them as given.
     */
    public static void sendAddMemberEvent(long homeId,String nickName,int role,long memberId,String headPic,String account) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "addMember");
        bundle.putLong("homeId", homeId);
        bundle.putLong("memberId", memberId);
        bundle.putString("nickName", nickName);
        bundle.putInt("role", role);
        bundle.putString("headPic", headPic);
        bundle.putString("account", account);

        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    /**
     * success tells receivers whether renaming the member identified by memberId worked.
     */
    public static void sendResetMemberNameEvent(boolean success,long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberName");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);

        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }

    /**
     * Same shape as the rename event, but under the "resetMemberRole" action.
     */
    public static void sendResetMemberRoleEvent(boolean success,long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "resetMemberRole");
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);

        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }


    /**
     * Carries only the action key, with no home or member data.
     */
    public static void sendFamilySettingBackEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "familySettingBack");
        GeneralEventModel eventModel = new GeneralEventModel(bundle);
        ThingSmartSdk.getEventBus().post(eventModel);
    }
}
