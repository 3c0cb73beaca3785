package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The same module exposed under the name TRCTPanelDeviceManager. Only getName differs from the
 * parent.
 */
public class ThingRCTPanelDeviceManager extends TRCTPanelDeviceManager {
    public static final String NAME = "TRCTPanelDeviceManager";

    public ThingRCTPanelDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
