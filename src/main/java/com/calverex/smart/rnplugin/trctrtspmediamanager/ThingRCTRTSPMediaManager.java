/*
 * Registers the same RTSP bridge under the JavaScript name "TRCTRTSPMediaManager", inheriting all
 * behavior from TRCTRTSPMediaManager.
 */
package com.calverex.smart.rnplugin.trctrtspmediamanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTRTSPMediaManager extends TRCTRTSPMediaManager {

    public ThingRCTRTSPMediaManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "TRCTRTSPMediaManager";
    }
}
