package com.calverex.smart.rnplugin.trctscenepanelmanager.presenter;

import com.facebook.react.bridge.ReactApplicationContext;

/** The scene panel module's presenter while its host is alive: it holds the panel's context until the host is destroyed. */
public class ThingRCScenePresenter {
    private ReactApplicationContext mContext;

    public ThingRCScenePresenter(ReactApplicationContext context) {
        mContext = context;
    }

    public void onDestroy() {
        mContext = null;
    }
}
