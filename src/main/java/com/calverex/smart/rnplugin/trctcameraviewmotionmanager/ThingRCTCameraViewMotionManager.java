/*
 * Registers the inherited camera capture and permission module under a second JS name by
 * overriding getName; all behaviour is inherited.
 */
package com.calverex.smart.rnplugin.trctcameraviewmotionmanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTCameraViewMotionManager extends TRCTCameraViewMotionManager {

    public ThingRCTCameraViewMotionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "TRCTCameraViewMotionManager";
    }
}
