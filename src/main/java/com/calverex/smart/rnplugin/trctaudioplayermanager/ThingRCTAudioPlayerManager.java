/*
 * Registers the same audio and speech bridge under a second JavaScript module name; only getName
 * differs from its parent.
 */
package com.calverex.smart.rnplugin.trctaudioplayermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTAudioPlayerManager extends TRCTAudioPlayerManager {

    public ThingRCTAudioPlayerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTAudioPlayerManager";
    }
}
