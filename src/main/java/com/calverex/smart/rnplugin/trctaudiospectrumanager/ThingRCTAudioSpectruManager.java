/*
 * Reuses all of the parent module's behaviour and only changes the name under which JavaScript
 * looks the module up.
 */
package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTAudioSpectruManager extends TRCTAudioSpectruManager {
    @Override
    public String getName() {
        return "TRCTAudioSpectruManager";
    }

    public ThingRCTAudioSpectruManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
