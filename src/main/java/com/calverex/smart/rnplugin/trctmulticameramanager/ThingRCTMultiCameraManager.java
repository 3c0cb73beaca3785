/*
 * Registers the same multi-camera bridge a second time under the JavaScript name
 * "TRCTMultiCameraManager", inheriting every delegated method.
 */
package com.calverex.smart.rnplugin.trctmulticameramanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTMultiCameraManager extends TRCTMultiCameraManager{

    public ThingRCTMultiCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTMultiCameraManager";
    }

}
