/*
 * Registers the inherited health watch module with React Native under the name
 * TRCTHealthWatchManager; only getName is overridden.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTHealthWatchManager extends TRCTHealthWatchManager {
    public ThingRCTHealthWatchManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTHealthWatchManager";
    }
}
