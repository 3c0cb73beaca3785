/*
 * Maps a numeric member role to a display name: 2 is owner, 1 is manager, 0 is ordinary member,
 * and -1 is a custom role's own name.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;

import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.main.view.R;

public final class FamilyRightUtils {

    public static String getMemberTypeNameRes(Context context, int role, CustomRole customRoleBean) {
        if (role == 2) {
            return context.getResources().getString(R.string.thing_owner);
        } else if (role == 1) {
            return context.getResources().getString(R.string.thing_manager);
        } else if (role == 0) {
            return context.getResources().getString(R.string.family_ordinary_member);
        } else if (role == -1) {
            // A custom role with no bean gives an empty string instead of a resource label.
            return (customRoleBean != null ? customRoleBean.getRoleName() : "");
        }
        // Any other value, such as 3, falls back to the ordinary member label.
        return context.getResources().getString(R.string.family_ordinary_member);
    }
}
