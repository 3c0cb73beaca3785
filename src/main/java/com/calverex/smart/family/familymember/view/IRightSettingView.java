package com.calverex.smart.family.familymember.view;

import android.content.Context;

import com.calverex.smart.family.bean.CustomRole;

import java.util.List;

/**
 * A page that lets a member's role be chosen.
 */
public interface IRightSettingView {
    void showRightSettingDialog(Context mContext, int editorRole, int memberRole, Long customRoleId, List<CustomRole> list);
}
