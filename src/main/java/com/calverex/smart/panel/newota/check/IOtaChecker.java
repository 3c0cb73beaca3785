package com.calverex.smart.panel.newota.check;

import android.content.Context;

import com.calverex.smart.panel.ota.api.IOTACheckResult;

/**
 * A panel's automatic firmware check: run when the panel opens, let go when it closes.
 */
public interface IOtaChecker {
    void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme);

    void onDestroy();
}
