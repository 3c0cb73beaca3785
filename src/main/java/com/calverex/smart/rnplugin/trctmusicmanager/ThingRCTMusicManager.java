/*
 * Offers the same music bridge to JavaScript under the name TRCTMusicManager, alongside the
 * parent's TYRCTMusicManager.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTMusicManager  extends TRCTMusicManager {

    public ThingRCTMusicManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TRCTMusicManager";
    }

}
