package com.calverex.smart.rnplugin.trctpanelmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTPanelManager extends TRCTPanelManager {
    /**
     * Same behaviour as the parent, exposed to JS as "TRCTPanelManager".
     */
    public ThingRCTPanelManager(ReactApplicationContext reactContext, long createTime) {
        super(reactContext, createTime);
    }

    @Override
    public String getName() {
        return "TRCTPanelManager";
    }
}
