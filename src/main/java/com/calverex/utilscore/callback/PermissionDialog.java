package com.calverex.utilscore.callback;

import android.app.Dialog;

/**
 * The dialogs a permission request shows: before asking again (rationale) and after a permanent
 * denial (to send the user to the settings). A null dialog counts as denied.
 */
public interface PermissionDialog {

    Dialog getRationaleDialog(InnerRationaleCallbacks innerRationaleCallbacks);

    Dialog getNeverAskRationaleDialog(InnerRationaleCallbacks innerRationaleCallbacks, String per);
}
