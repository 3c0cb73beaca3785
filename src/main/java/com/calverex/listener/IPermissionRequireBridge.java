package com.calverex.listener;

import android.app.Activity;

/**
 * Lets the host page ask the system for permissions on a flow's behalf.
 */
public interface IPermissionRequireBridge {
    void onPermissionRequired(Activity activity, String[] permissions, int reqCode);
}
