package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

/**
 * Told the outcome of a panel request that a caller handles itself: the kind of panel that would open
 * and its start parameters, or why none can.
 */
public interface IPanelCallerCallback {

    enum PanelType {
        RN,
        RN_IPC,
        H5,
        MINI_APP,
        UNIVERSAL_PANEL
    }

    void onSuccess(PanelType type, Bundle paramsBundle);

    void onError(String errorCode, String errorMsg);
}
