/*
 * Exposes the inherited TRCTCameraMessageManager behaviour to React Native under the module name
 * TRCTCameraMessageManager, passing the React context straight to the parent.
 */
package com.calverex.smart.rnplugin.trctcameramessagemanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTCameraMessageManager extends TRCTCameraMessageManager {

    public ThingRCTCameraMessageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "TRCTCameraMessageManager";
    }

}
