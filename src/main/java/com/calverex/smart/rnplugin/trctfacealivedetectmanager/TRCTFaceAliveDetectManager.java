package com.calverex.smart.rnplugin.trctfacealivedetectmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The face liveness detection module under its JS name "TYRCTFaceAliveDetectManager"; the subclass
 * gives it its TRCT name. Only the members the subclass uses: the first commit names none of the
 * methods JS calls on it.
 */
public class TRCTFaceAliveDetectManager extends ReactContextBaseJavaModule {

    public TRCTFaceAliveDetectManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTFaceAliveDetectManager";
    }
}
