package com.calverex.smart.panelcaller.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * Opens a device's control panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    /**
     * Checks that the device can be opened (known, online) and tells the user when it cannot.
     */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);
}
