/*
 * The same Zigbee event module as its parent, exposed to JavaScript under the name
 * "TRCTZigbeeEventManager" instead.
 */
package com.calverex.smart.rnplugin.trctzigbeeeventmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTZigbeeEventManager extends TRCTZigbeeEventManager{
    public ThingRCTZigbeeEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTZigbeeEventManager";
    }
}
