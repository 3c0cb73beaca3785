package com.calverex.smart.panelcaller;

import android.os.Bundle;

import com.calverex.smart.panelcaller.api.AbsPanelCallerExpandService;

/**
 * Keeps the launch extras that start pipelines put, in memory for the app's run.
 */
public class PanelCallerExpandServiceImpl extends AbsPanelCallerExpandService {

    private final Bundle expandExtra = new Bundle();

    @Override
    public synchronized void putExpandLaunchExtra(String key, Bundle extra) {
        expandExtra.putBundle(key, extra);
    }

    @Override
    public synchronized Bundle getExpandLaunchExtra() {
        return new Bundle(expandExtra);
    }
}
