package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.panelcaller.api.AbsPanelCallerService;

/**
 * Waits for a device or group that is not in the cache yet: PanelCallerServiceImpl polls
 * isDataExist() and opens the panel through goPanel once the data has arrived.
 */
public abstract class AbsWaitForDataManager {

    protected final AbsPanelCallerService panelCallerService;

    protected AbsWaitForDataManager(AbsPanelCallerService panelCallerService) {
        this.panelCallerService = panelCallerService;
    }

    public abstract boolean isDataExist();

    public abstract void goPanel(Activity activity);

    public abstract void goPanel(Activity activity, Bundle launchExtraData);
}
