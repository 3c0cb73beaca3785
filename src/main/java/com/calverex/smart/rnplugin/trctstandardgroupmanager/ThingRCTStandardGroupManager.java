/*
 * Subclass that keeps all group manager behaviour but exposes the module to JavaScript under the
 * TAG name.
 */
package com.calverex.smart.rnplugin.trctstandardgroupmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTStandardGroupManager extends TRCTStandardGroupManager {

    public ThingRCTStandardGroupManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return super.TAG;
    }

}
