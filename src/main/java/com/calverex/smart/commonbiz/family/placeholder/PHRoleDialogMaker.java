/*
 * Implements the role-dialog interface with bodies that do nothing.
 */
package com.calverex.smart.commonbiz.family.placeholder;

import android.app.Activity;

import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * None of the three methods shows a dialog or calls onLeftClickCallback.
 */
public class PHRoleDialogMaker implements IRoleDialogMaker {
    @Override
    public void showUnAuthorizedDialog(Activity activity, Function0<Unit> onLeftClickCallback) {

    }

    @Override
    public void showAdminRestrictedDialog(Activity activity, Function0<Unit> onLeftClickCallback) {

    }

    @Override
    public void showNoPermissionDialog(Activity activity, Function0<Unit> onLeftClickCallback) {

    }
}
