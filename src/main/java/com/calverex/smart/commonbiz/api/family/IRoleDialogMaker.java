package com.calverex.smart.commonbiz.api.family;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows the dialogs that tell a member what their role does not allow.
 */
public interface IRoleDialogMaker {
    void showUnAuthorizedDialog(Activity activity, Function0<Unit> onLeftClickCallback);

    void showAdminRestrictedDialog(Activity activity, Function0<Unit> onLeftClickCallback);

    void showNoPermissionDialog(Activity activity, Function0<Unit> onLeftClickCallback);
}
